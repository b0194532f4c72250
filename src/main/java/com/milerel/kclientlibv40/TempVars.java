/*
 * Only the local arrays are made here, holding null and false; the tests expect a built
 * interpreter to hold "" and true in them.
 */
package com.milerel.kclientlibv40;

/**
 * The variables of one run: 100 local slots with their string flags, the project's shared
 * arrays, and the error state and counters the run uses.
 */
public class TempVars
{
    public String[] m_variaveis = new String[100];
    public boolean[] m_variaveisString = new boolean[100];
    public String[] variaveisProject;
    public boolean[] variaveisStringProject;
    public String subProjectPrefix;
    public ErrorState errorState;
    public Counter recordCount;
    public Counter popup;
}
