package com.milerel.kclientlibv40;

/**
 * The caller's callback. The interpreter only hands it on to OpHandler.handleOpcode491.
 */
public interface ScriptCallback
{
}
