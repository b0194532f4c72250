/*
 * Tests of ScriptInterpreter that check the order, and sometimes the thread, of the calls it
 * makes. Service builds an OpHandler proxy that logs each call as a text key and answers from a
 * table, and CMyFormDlg logs the dialog's calls. CDadosCarregados keeps its state in static fields
 * across tests, so setUp resets it, and tests that need a UI thread start a HandlerThread, which
 * tearDown quits.
 */
package com.milerel.kclientlibv40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptInterpreterTest
{
    /**
     * The caller's service: records each call as its name and arguments (an op or a loop node by
     * its name, vars left out) with the thread it ran on, and answers from a table keyed by that
     * record. Each call takes the next answer, the last one repeating; a Runnable answer is run.
     */
    static class Service implements InvocationHandler
    {
        /**
         * Synchronized because calls can come from the HandlerThread as well as from the test
         * thread; entry i of both lists describes the same call.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final Map<String, LinkedList<Object>> table = new HashMap<String, LinkedList<Object>>();
        final OpHandler proxy = (OpHandler) Proxy.newProxyInstance(OpHandler.class.getClassLoader(), new Class<?>[] { OpHandler.class }, this);

        Service answer(String call, Object... answers)
        {
            table.put(call, new LinkedList<Object>(Arrays.asList(answers)));
            return this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            StringBuilder call = new StringBuilder(method.getName());

            // Ops and nodes print as their name or text, TempVars is left out and other values
            // print as they are: op x with 12, -1 and 0 gives "runProjectCommand x 12 -1 0".
            for (Object a : args == null ? new Object[0] : args)
            {
                if(a instanceof Operation)
                    call.append(' ').append(((Operation) a).name);
                else if(a instanceof StateNode)
                    call.append(' ').append(((StateNode) a).text);
                else if(!(a instanceof TempVars))
                    call.append(' ').append(a);
            }

            String key = call.toString().trim();
            calls.add(key);
            threads.add(Thread.currentThread());

            LinkedList<Object> answers = table.get(key);
            // With answers (true, true, false), calls one and two take true and every later call
            // takes false.
            Object answer = answers == null ? null : answers.size() > 1 ? answers.removeFirst() : answers.getFirst();

            // Lets a test change state in the middle of a run, such as setting an error code; the
            // call then answers as if it had no entry.
            if(answer instanceof Runnable)
            {
                ((Runnable) answer).run();
                answer = null;
            }

            // A proxy that returns null for a primitive return type throws, so unanswered boolean
            // and int calls get false and 0.
            if(answer == null && method.getReturnType() == boolean.class)
                return false;

            if(answer == null && method.getReturnType() == int.class)
                return 0;

            return answer;
        }
    }

    Service svc;
    CMyFormDlg dlg;
    HandlerThread thread;

    @Before
    public void setUp()
    {
        svc = new Service();
        dlg = new CMyFormDlg();
        dlg.projectId = 12;
        dlg.projectPrefix = "P";
        // An earlier test may have turned sharing off or left an error code set.
        CDadosCarregados.useSharedState = true;
        CDadosCarregados.restoreErrorState(CDadosCarregados.errorState);
        CMyFormDlg.handledStatic.clear();
    }

    @After
    public void tearDown()
    {
        if(thread != null)
            thread.quitSafely();
    }

    Handler startHandler()
    {
        // Each call replaces thread, so a test should start at most one Handler; tearDown quits
        // only the last.
        thread = new HandlerThread("ui");
        thread.start();
        return new Handler(thread.getLooper());
    }

    /**
     * Builds the ops of a script given as opcode, name pairs; each op's code is its index.
     */
    static Operation[] ops(Object... script)
    {
        Operation[] ops = new Operation[script.length / 2];

        for (int i = 0;i < ops.length;i++)
        {
            ops[i] = new Operation();
            ops[i].code = i;
            ops[i].name = (String) script[2 * i + 1];
        }

        return ops;
    }

    static int[] opcodes(Object... script)
    {
        int[] opcodes = new int[script.length / 2];

        for (int i = 0;i < opcodes.length;i++)
            opcodes[i] = (Integer) script[2 * i];

        return opcodes;
    }

    ScriptInterpreter interpreter(Handler h, int[] filterValues, int filterValue, Object... script)
    {
        // Passes script.length / 2 as the op count, with no TempVars and no callback; a null
        // filterValues runs every op.
        return new ScriptInterpreter(svc.proxy, dlg, h, script.length / 2, ops(script), opcodes(script), 0, filterValue, filterValues, null, null);
    }

    int run(Object... script)
    {
        return interpreter(null, null, 0, script).execute(false);
    }

    @Test
    public void buildingForADialogSharesProjectVariablesAndState()
    {
        // Both are built for prefix "P", so loadProjectVariables gives them the same project
        // arrays, while each gets its own local arrays.
        ScriptInterpreter a = interpreter(null, null, 0);
        ScriptInterpreter b = interpreter(null, null, 0);
        assertSame(a.vars.variaveisProject, b.vars.variaveisProject);
        assertSame(a.vars.variaveisStringProject, b.vars.variaveisStringProject);
        assertNotSame(a.vars.m_variaveis, b.vars.m_variaveis);
        // Local slots start as "" with the string flag true, the same as fresh project slots.
        assertEquals("", a.vars.m_variaveis[99]);
        assertTrue(a.vars.m_variaveisString[99]);
        assertEquals("P", a.vars.subProjectPrefix);
        assertSame(CDadosCarregados.errorState, a.vars.errorState);
        assertSame(CDadosCarregados.popup, a.vars.popup);

        // A TempVars passed in is used as it is and, with sharing on, is given the shared
        // counters.
        TempVars given = new TempVars();
        ScriptInterpreter c = new ScriptInterpreter(svc.proxy, dlg, null, 0, new Operation[0], new int[0], 0, 0, null, given, null);
        assertSame(given, c.vars);
        assertSame(CDadosCarregados.recordCount, given.recordCount);

        // With sharing off, code 3 in the shared state must not reach the new run: it gets its own
        // cleared ErrorState and its own counter at 0.
        CDadosCarregados.useSharedState = false;
        CDadosCarregados.errorState.code = 3;
        ScriptInterpreter d = interpreter(null, null, 0);
        assertNotSame(CDadosCarregados.errorState, d.vars.errorState);
        assertEquals(0, d.vars.errorState.code);
        assertEquals("", d.vars.errorState.message);
        assertNotSame(CDadosCarregados.recordCount, d.vars.recordCount);
        assertEquals(0, d.vars.recordCount.value);
    }

    @Test
    public void straightRunHandsOpsInOrder()
    {
        // Expected routing: a (3) and f (20) go to the service, b (6), d (2) and e (34) go to the
        // dialog, and c (359) goes to its static handler; d is op 3, so it logs "2 3".
        Object[] script = { 3, "a", 6, "b", 359, "c", 2, "d", 34, "e", 20, "f" };
        ScriptInterpreter si = interpreter(null, null, 0, script);
        assertEquals(1, si.execute(false));
        assertEquals(Arrays.asList("handleOpcode3 a", "handleOpcode20 f"), svc.calls);
        assertEquals(Arrays.asList("6 b", "2 3", "34 e 0"), dlg.handled);
        assertEquals(Arrays.asList("359 c"), CMyFormDlg.handledStatic);

        for (Operation o : si.ops)
            assertSame(si.vars, o.vars);

        // An empty script runs no op and returns 0.
        assertEquals(0, run());
    }

    @Test
    public void interactiveRunBlocksOnTheCallingThread()
    {
        Object[] script = { 20, "n1", 3, "b", 31, "askYESNO", 20, "n2", 32, "", 31, "plain", 20, "n3", 32, "", 128, "t" };
        svc.answer("evaluateCondition askYESNO", true).answer("evaluateCondition plain", true);
        Thread caller = Thread.currentThread();
        assertEquals(1, interpreter(startHandler(), null, 0, script).execute(true));

        List<String> interactiveCalls = new ArrayList<String>(svc.calls);
        assertEquals(Arrays.asList("handleOpcode20 n1", "handleOpcode3 b", "evaluateCondition askYESNO", "handleOpcode20 n2", "evaluateCondition plain", "handleOpcode20 n3"), interactiveCalls);
        // Expected threads: the 20 ops and the condition "plain" run on the HandlerThread, while
        // the 3 and the askYESNO condition stay on the calling thread.
        assertEquals(Arrays.asList(thread, caller, caller, thread, thread, thread), svc.threads);
        // 128 is handed true as its second argument here; the dialog answers 0, so the run goes
        // on.
        assertEquals(Arrays.asList("128 t true"), dlg.handled);

        // Run straight, the same script must make the same service calls in the same order.
        svc.calls.clear();
        assertEquals(1, run(script));
        assertEquals(interactiveCalls, svc.calls);
    }

    @Test
    public void ifBlocksRunOnlyTheBranchThatHolds()
    {
        svc.answer("evaluateCondition Y", true).answer("evaluateCondition W", true);
        // X is false, so Y is tried and holds; inside it, Z is false and its 25 branch runs notz,
        // and the outer 25 branch is skipped. W holds, so V is never evaluated and neither v nor
        // notw runs.
        run(31, "X", 3, "x", 235, "Y", 31, "Z", 3, "z", 25, "", 3, "notz", 32, "", 25, "", 3, "else1", 32, "",
                31, "W", 3, "w", 235, "V", 3, "v", 25, "", 3, "notw", 32, "");
        assertEquals(Arrays.asList("evaluateCondition X", "evaluateCondition Y", "evaluateCondition Z", "handleOpcode3 notz", "evaluateCondition W", "handleOpcode3 w"), svc.calls);
    }

    @Test
    public void errorBlocksRunOnlyWhileThereIsAnError()
    {
        Object[] script = { 368, "", 3, "error", 25, "", 3, "clean", 369, "" };
        run(script);
        // The first run, at code 0, takes the 25 branch; at code 7 the 368 branch runs instead.
        CDadosCarregados.errorState.code = 7;
        run(script);
        assertEquals(Arrays.asList("handleOpcode3 clean", "handleOpcode3 error"), svc.calls);
    }

    @Test
    public void optionBlocksRepeatWhileTheConditionHolds()
    {
        svc.answer("evaluateCondition O", true, true, false);
        // O answers true, true, false, so o runs twice before the block is left; N answers false
        // at once and n never runs.
        run(75, "O", 3, "o", 76, "", 75, "N", 3, "n", 76, "");
        assertEquals(Arrays.asList("evaluateCondition O", "handleOpcode3 o", "evaluateCondition O", "handleOpcode3 o", "evaluateCondition O", "evaluateCondition N"), svc.calls);
    }

    @Test
    public void loopsCheckEachPassAndClearErrors()
    {
        svc.answer("beginLoop L L", true).answer("checkLoop L", true, true, false);
        svc.answer("handleOpcode20 fail", (Runnable) () -> CDadosCarregados.errorState.code = 9);
        // Pass one sets code 9 through fail, yet pass two skips the 368 branch, so the error is
        // cleared between passes. R's beginLoop answers false, yet checkLoop R and endLoop R are
        // still expected.
        run(70, "L", 368, "", 3, "error", 369, "", 20, "fail", 71, "", 70, "R", 3, "refused", 71, "");
        assertEquals(Arrays.asList("beginLoop L L", "checkLoop L", "handleOpcode20 fail", "checkLoop L", "handleOpcode20 fail", "checkLoop L", "endLoop L",
                "beginLoop R R", "checkLoop R", "endLoop R"), svc.calls);
        assertEquals(0, CDadosCarregados.errorState.code);
    }

    @Test
    public void breakAndContinueLeaveLoopsAndOptionBlocks()
    {
        svc.answer("evaluateCondition T", true);
        svc.answer("beginLoop L L", true).answer("checkLoop L", true, true, false);
        svc.answer("beginLoop B B", true).answer("checkLoop B", true);
        svc.answer("evaluateCondition O", true, true, false).answer("evaluateCondition P", true);
        // 73 acts as continue: L makes two more passes and after never runs. 72 acts as break: B
        // ends after one pass though checkLoop B keeps answering true. O is evaluated again after
        // each 73, and P is left after one 72.
        run(70, "L", 31, "T", 73, "", 32, "", 3, "after", 71, "",
                70, "B", 31, "T", 72, "", 32, "", 3, "after", 71, "", 3, "next",
                75, "O", 31, "T", 73, "", 32, "", 3, "after", 76, "",
                75, "P", 31, "T", 72, "", 32, "", 3, "after", 76, "", 3, "last");
        assertEquals(Arrays.asList("beginLoop L L", "checkLoop L", "evaluateCondition T", "checkLoop L", "evaluateCondition T", "checkLoop L", "endLoop L",
                "beginLoop B B", "checkLoop B", "evaluateCondition T", "endLoop B", "handleOpcode3 next",
                "evaluateCondition O", "evaluateCondition T", "evaluateCondition O", "evaluateCondition T", "evaluateCondition O",
                "evaluateCondition P", "evaluateCondition T", "handleOpcode3 last"), svc.calls);
    }

    @Test
    public void endingOpsStopTheRunAndCloseOpenLoops()
    {
        ScriptCallback callback = new ScriptCallback()
        {
            @Override
            public String toString()
            {
                return "callback";
            }
        };
        // Id "13" differs from the dialog's 12, so in the table op 1 answering 10 ends the run.
        CDadosCarregados.activeProjectId = "13";
        CDadosCarregados.activeProjectPrefix = "P";
        // opcode, service answer, result, what the service must have been handed
        Object[][] cases = {
            { 38, null, 1, null },
            { 491, null, 1, "handleOpcode491 x callback" },
            { 74, null, -1, null },
            { 16, null, -1, "handleExitCode 5 x" },
            { 1, 7, -1, "handleExitCode 7" },
            { 1, 10, -1, "handleOpcode1 x" },
            { 47, -1, -1, "runProjectCommand x 12 -1 0" },
            { 226, -1, -1, "runProjectCommand x -1 -1 0" },
            { 77, -1, -1, "handleOpcode77 x true" },
            { 558, true, -1, "handleOpcode558 x" },
        };

        // Each ending op runs inside loop L, and endLoop L must still be the last call. 38 and 491
        // end the run with 1 and the rest with -1; 47 hands runProjectCommand the dialog's id 12,
        // where 226 hands it -1.
        for (Object[] c : cases)
        {
            svc = new Service().answer("beginLoop L L", true).answer("checkLoop L", true, false);
            // c[1] answers every method an ending op may call; a null answer leaves them at the
            // Service's defaults of false or 0.
            svc.answer("handleOpcode1 x", c[1]).answer("runProjectCommand x 12 -1 0", c[1]).answer("runProjectCommand x -1 -1 0", c[1]);
            svc.answer("handleOpcode77 x true", c[1]).answer("handleOpcode558 x", c[1]);
            Object[] script = { 70, "L", c[0], "x", 3, "later", 71, "", 3, "after" };
            int result = new ScriptInterpreter(svc.proxy, dlg, null, 5, ops(script), opcodes(script), 0, 0, null, null, callback).execute(false);
            String at = "opcode " + c[0] + " answering " + c[1] + ": " + svc.calls;
            assertEquals(at, c[2], result);
            assertTrue(at, c[3] == null || svc.calls.contains(c[3]));
            assertFalse(at, svc.calls.contains("handleOpcode3 later"));
            assertEquals(at, "endLoop L", svc.calls.get(svc.calls.size() - 1));
        }

        // op 1 returning 10 goes on only while the open project is the dialog's, by id and prefix
        svc.answer("handleOpcode1 x", 10);
        // Id "12" and prefix "P" now both match, so op 1 answering 10 goes on to later and returns
        // 1; with prefix Q it returns -1.
        CDadosCarregados.activeProjectId = "12";
        assertEquals(1, run(1, "x", 3, "later"));
        assertTrue(svc.calls.contains("handleOpcode3 later"));
        CDadosCarregados.activeProjectPrefix = "Q";
        assertEquals(-1, run(1, "x", 3, "later"));
    }

    @Test
    public void filteringRunsOnlyTheOpsWithTheValue()
    {
        Object[] script = { 3, "a", 3, "b", 3, "c" };
        // filterValues[i] goes with op i: value 1 matches a and c, while 5 matches no op, so that
        // run returns 0 and adds no call.
        assertEquals(1, interpreter(null, new int[] { 1, 2, 1 }, 1, script).execute(false));
        assertEquals(Arrays.asList("handleOpcode3 a", "handleOpcode3 c"), svc.calls);
        assertEquals(0, interpreter(null, new int[] { 1, 2, 1 }, 5, script).execute(false));
        assertEquals(2, svc.calls.size());
    }

    @Test
    public void abortStopsTheRunBeforeTheNextOp()
    {
        // The flag is set during the call for stop, and the run must end there, with no further
        // call.
        svc.answer("handleOpcode20 stop", (Runnable) () -> dlg.aborted = true);
        run(20, "stop", 3, "later");
        assertEquals(Arrays.asList("handleOpcode20 stop"), svc.calls);
    }

    @Test
    public void deferredUpdateRunsOnTheHandlerAtTheEnd()
    {
        final List<Thread> ran = new ArrayList<Thread>();
        dlg = new CMyFormDlg()
        {
            @Override
            public void runDeferredUpdate()
            {
                ran.add(Thread.currentThread());
            }
        };
        // With the flag set, even a straight run must call runDeferredUpdate once on the
        // HandlerThread and clear the flag.
        dlg.deferredUpdatePending = true;
        interpreter(startHandler(), null, 0, 3, "a").execute(false);
        assertEquals(Arrays.asList(thread), ran);
        assertFalse(dlg.deferredUpdatePending);
    }
}
