/*
 * Lets loadProjectVariables return a String array through its argument.
 */
package com.milerel.kclientlibv40;

/**
 * Out-parameter for a project's variable values.
 */
class VarsHolder
{
    String[] value;

    VarsHolder(String[] value)
    {
        this.value = value;
    }
}
