/*
 * An ArrayList used as a stack: push appends, pop removes the last entry, and topIndex stays one
 * below the size.
 */
package com.milerel.kclientlibv40;

import java.util.ArrayList;

/**
 * The open blocks of a run, innermost on top. Entries are handed back through an ExecState.
 */
class StateStack
{
    ArrayList<StateNode> nodes = new ArrayList<StateNode>();
    /**
     * Index of the top entry, -1 when the stack is empty.
     */
    int topIndex = -1;

    void push(StateNode node)
    {
        nodes.add(node);
        topIndex++;
    }

    void pop(ExecState state)
    {
        // topIndex-- hands remove the old top index; callers must check isEmpty first.
        state.node = nodes.remove(topIndex--);
    }

    void peek(ExecState state)
    {
        // Leaves the stack unchanged; it also needs a non-empty stack.
        state.node = nodes.get(topIndex);
    }

    /**
     * Puts entry i, counted from the bottom, in state.node.
     */
    void get(ExecState state, int i)
    {
        state.node = nodes.get(i);
    }

    boolean isEmpty()
    {
        return topIndex < 0;
    }
}
