/*
 * A one-field holder through which StateStack hands back a node.
 */
package com.milerel.kclientlibv40;

/**
 * Holds the node that StateStack's pop, peek and get hand back.
 */
class ExecState
{
    StateNode node;

    ExecState(StateNode node)
    {
        this.node = node;
    }
}
