/*
 * Plain mutable fields; the shown tests set code to the op's position in the script.
 */
package com.milerel.kclientlibv40;

/**
 * One op of a compiled script. The interpreter reads code and name, and gives each op the run's
 * vars just before handing it on.
 */
public class Operation
{
    public int code;
    public String name;
    public TempVars vars;
}
