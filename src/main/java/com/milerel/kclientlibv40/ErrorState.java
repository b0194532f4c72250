/*
 * restoreErrorState puts these four fields back to 0 and empty text in place.
 */
package com.milerel.kclientlibv40;

/**
 * The last error of a run; code 0 means none. 368 blocks run while code is not 0.
 */
public class ErrorState
{
    public int code;
    public int subCode;
    public String message;
    public String source;
}
