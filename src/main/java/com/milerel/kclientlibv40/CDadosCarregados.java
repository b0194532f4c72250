/*
 * Static state shared by every run in the process: one error state, two counters, the open
 * project's id and prefix, and variable arrays kept per project prefix. loadProjectVariables
 * creates a prefix's arrays once and gives every later caller those same two arrays, so a write by
 * one run is seen by all runs with that prefix.
 */
package com.milerel.kclientlibv40;

import java.util.HashMap;

/**
 * The program's shared data. Interpreters use errorState, recordCount and popup while
 * useSharedState is true, and share each project's variables by prefix.
 */
public class CDadosCarregados
{
    public static ErrorState errorState = new ErrorState();
    public static Counter recordCount = new Counter(0);
    public static Counter popup = new Counter(0);
    public static boolean useSharedState = true;
    /**
     * The project that is open now, set by the caller. A run whose op 1 returns 10 goes on only
     * while these match its dialog's projectId and projectPrefix.
     */
    public static String activeProjectId = "";
    public static String activeProjectPrefix = "";

    /**
     * Both maps are filled in the same step, so a prefix present in one is present in the other.
     */
    static HashMap<String, String[]> projectVariables = new HashMap<String, String[]>();
    static HashMap<String, boolean[]> projectVariablesString = new HashMap<String, boolean[]>();

    static
    {
        // A new ErrorState has a null message and source; this sets them to "" before any run
        // reads them.
        restoreErrorState(errorState);
    }

    /**
     * Sets v.value and s.value to the variables of the project with this prefix, made on first
     * load with 100 empty string slots.
     */
    static synchronized void loadProjectVariables(String prefix, VarsHolder v, StringVarsHolder s)
    {
        // synchronized makes the check and the put one step, so two threads loading a new prefix
        // get the same arrays.
        if(!projectVariables.containsKey(prefix))
        {
            String[] values = new String[100];
            boolean[] strings = new boolean[100];

            for (int i = 0;i < 100;i++)
            {
                values[i] = "";
                strings[i] = true;
            }

            projectVariables.put(prefix, values);
            projectVariablesString.put(prefix, strings);
        }

        v.value = projectVariables.get(prefix);
        s.value = projectVariablesString.get(prefix);
    }

    /**
     * Puts e back to the clean state: codes 0, texts empty.
     */
    static void restoreErrorState(ErrorState e)
    {
        e.code = 0;
        e.subCode = 0;
        e.message = "";
        e.source = "";
    }
}
