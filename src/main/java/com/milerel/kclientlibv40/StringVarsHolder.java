/*
 * Lets loadProjectVariables return a boolean array through its argument.
 */
package com.milerel.kclientlibv40;

/**
 * Out-parameter for a project's variable string flags.
 */
class StringVarsHolder
{
    boolean[] value;

    StringVarsHolder(boolean[] value)
    {
        this.value = value;
    }
}
