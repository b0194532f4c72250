/*
 * Builds Operations from parallel name and opcode arrays, sets the dialog's prefix and calls
 * execute(false) with no Handler. The printed lines show which steps reach the service and in what
 * order, and the dialog's log shows the rest.
 */
package com.milerel.kclientlibv40;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Runs a small script as a caller does: a form dialog, a service that prints each call and
 * answers conditions and loop checks from a table, and a straight run, which needs no Handler.
 */
public class Example
{
    public static void main(String[] args)
    {
        final Map<String, LinkedList<Boolean>> table = new HashMap<String, LinkedList<Boolean>>();
        // A call is keyed by its method name and first argument only, so beginLoop, which the
        // tests show is handed both the op and the loop node, is keyed by the op name alone.
        table.put("beginLoop ITEMS", new LinkedList<Boolean>(Arrays.asList(true)));
        // Three trues and then false give three passes of the loop body, and IN_STOCK answers
        // true, false, true on those passes.
        table.put("checkLoop ITEMS", new LinkedList<Boolean>(Arrays.asList(true, true, true, false)));
        table.put("evaluateCondition IN_STOCK", new LinkedList<Boolean>(Arrays.asList(true, false, true)));

        OpHandler service = (OpHandler) Proxy.newProxyInstance(OpHandler.class.getClassLoader(), new Class<?>[] { OpHandler.class }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] a) {
                Object first = a == null ? "" : a[0];

                if(first instanceof Operation)
                    first = ((Operation) first).name;
                else if(first instanceof StateNode)
                    first = ((StateNode) first).text;

                String call = method.getName() + " " + first;
                LinkedList<Boolean> answers = table.get(call);
                // A list longer than one is consumed; its last answer then repeats, and a call
                // missing from the table answers false.
                boolean answer = answers != null && (answers.size() > 1 ? answers.removeFirst() : answers.getFirst());
                System.out.println("service: " + call + (method.getReturnType() == boolean.class ? " -> " + answer : ""));

                if(method.getReturnType() == boolean.class)
                    return answer;

                // int methods get 0 and every other return type gets null, which a void method
                // ignores.
                return method.getReturnType() == int.class ? 0 : null;
            }
        });

        CMyFormDlg dialog = new CMyFormDlg();
        dialog.projectPrefix = "SHOP";

        // names[i] and opcodes[i] describe op i, so both arrays must have the same length.
        String[] names = { "OPEN_ORDERS", "ITEMS", "IN_STOCK", "RESERVE_ITEM", "", "BACKORDER_ITEM", "", "SHOW_ITEM", "", "REFRESH", "CLOSE_ORDERS", "" };
        int[] opcodes = { 20, 70, 31, 22, 25, 40, 32, 6, 71, 2, 36, 38 };
        Operation[] ops = new Operation[names.length];

        for (int i = 0;i < ops.length;i++)
        {
            ops[i] = new Operation();
            ops[i].code = i;
            ops[i].name = names[i];
        }

        ScriptInterpreter interpreter = new ScriptInterpreter(service, dialog, null, ops.length, ops, opcodes, 0, 0, null, null, null);
        int result = interpreter.execute(false);

        System.out.println("dialog: " + dialog.handled);
        System.out.println("result: " + result);
    }
}
