/*
 * Plain mutable fields; a node stays on a StateStack while its block is open, and the tests name
 * loop nodes by text.
 */
package com.milerel.kclientlibv40;

/**
 * One open block: type 1 for 31/368/235 blocks, 2 for 75 option blocks, 3 for 70 loops. Loop
 * nodes are handed to OpHandler.beginLoop, checkLoop and endLoop.
 */
public class StateNode
{
    public int type;
    public int code;
    public boolean skip;
    public String condition;
    public String text;
    public int startPc;
    public boolean optionSkipped;
}
