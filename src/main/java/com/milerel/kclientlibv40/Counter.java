/*
 * A mutable int box, so several runs can share one count by reference.
 */
package com.milerel.kclientlibv40;

public class Counter
{
    public int value;

    public Counter(int value)
    {
        this.value = value;
    }
}
