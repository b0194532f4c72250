/*
 * Executes a list of script operations stored in the parallel ops and opcodes arrays, sending each
 * opcode either to the OpHandler service or to the CMyFormDlg dialog. A program counter walks the
 * list. A StateStack of StateNode entries tracks open conditional (type 1), option (type 2) and
 * loop (type 3) blocks, and the opcodes of those blocks move pc forward or back. The skipping and
 * failed flags end a run early, and failed turns the result into -1. execute either calls step
 * once to completion or, in interactive mode, alternates a handler pass that stops at blocking
 * operations with a pass on the calling thread that runs them.
 */
package com.milerel.kclientlibv40;

import android.os.Handler;

public class ScriptInterpreter
{
    /**
     * Handles most opcodes. It also supplies the condition evaluation, the loop control calls
     * (beginLoop, checkLoop, endLoop) and the project commands that the block logic below relies
     * on.
     */
    OpHandler service;
    /**
     * Index of the current operation in ops and opcodes. It is kept between step calls, so an
     * interactive run resumes at the operation where the previous pass returned. Block opcodes
     * assign it directly to jump.
     */
    int pc = 0;
    /**
     * Value returned by execute. It stays 0 when no unfiltered operation is reached, for example
     * with opCount 0. It becomes 1 as soon as one is reached, and step forces it to -1 at the end
     * when failed is set.
     */
    int result = 0;
    /**
     * Becomes true only when the loop in step runs past the last operation. An abort, or an early
     * return for a blocking operation, leaves it false. It is volatile because execute polls it
     * while step may be running through the Handler.
     */
    volatile boolean finished = false;
    /**
     * Form dialog that receives the UI-side opcodes. Its aborted flag stops both execute and step,
     * and its projectId and projectPrefix identify the project this script belongs to.
     */
    CMyFormDlg dialog;
    Handler handler;

    /**
     * Number of operations to run. The loop in step and every forward scan stop at this bound, not
     * at ops.length.
     */
    int opCount;
    /**
     * Operation arguments, parallel to opcodes. Each entry has vars set to this interpreter's
     * TempVars just before it is dispatched.
     */
    Operation[] ops;
    /**
     * Numeric operation kinds, parallel to ops. The block scans read only this array, so they see
     * every entry, including entries that filterValues would pass over when executing.
     */
    int[] opcodes;
    /**
     * Passed through unchanged to the handlers of opcodes 33, 46, 371, 34, 47, 226, 293, 402 and
     * 403.
     */
    int tag;
    /**
     * Value that an operation's entry in filterValues must equal for the operation to run when
     * filtering is on.
     */
    int filterValue;
    /**
     * Per-operation filter keys, parallel to ops; null turns filtering off. Example: filterValues
     * {0, 2, 2, 1} with filterValue 2 runs only the operations at indexes 1 and 2.
     */
    int[] filterValues;
    /**
     * Variable set handed to each operation through ops[pc].vars. It is either supplied by the
     * caller or built by the constructor. In both cases it is given this interpreter's errorState,
     * recordCount and popup.
     */
    TempVars vars;
    /**
     * True from the start of a conditional block (31 or 368) until the next 32 or 369 end marker.
     */
    boolean inBlock = false;
    /**
     * Whether the branch just evaluated by 31, 368 or 235 is not taken. It is copied into the
     * block node's skip field, which later else markers toggle.
     */
    boolean skipBranch = false;
    /**
     * Error state shared with the operations through vars. Opcode 368 tests its code, and loop
     * ends pass it to CDadosCarregados.restoreErrorState.
     */
    ErrorState errorState;
    /**
     * Counters taken from CDadosCarregados or created at 0. This class only copies them into vars.
     */
    Counter recordCount;
    Counter popup;
    /**
     * Passed only to the handler of opcode 491, after which the run skips its remaining
     * operations.
     */
    ScriptCallback callback;

    /**
     * Set by each execute call. When true, blocking operations are deferred from the handler pass
     * to the advancing pass.
     */
    volatile boolean interactive;
    /**
     * Return value of the most recent opcode 1 handler call. It is tested for 10 and for 5 through
     * 9.
     */
    int lastResult;
    /**
     * Set when an option block (75) starts, and cleared when its end marker (76) pops the node.
     */
    boolean inOptionBlock = false;
    /**
     * Whether the condition of the latest 75 was false at entry. It is copied into that node's
     * optionSkipped field.
     */
    boolean optionSkip = false;
    /**
     * Set when beginLoop rejects a loop at opcode 70. The matching 71 then skips restoring the
     * error state once and clears the flag.
     */
    boolean skipNested = false;
    /**
     * Once true, no later unfiltered operation is run. Each step iteration only unwinds whatever
     * block nodes remain, so the script runs out with no effect beyond the endLoop calls for open
     * loops.
     */
    boolean skipping = false;
    /**
     * Marks the run as failed. Every place that sets it also sets skipping; for opcode 77,
     * skipping copies it. At the end of step it turns result into -1.
     */
    boolean failed = false;
    /**
     * Stack of open block nodes. Nodes are pushed by 31/368, 70 and 75, and popped at their end
     * markers, by 72, and during the skipping unwind.
     */
    StateStack stack;
    /**
     * Working holder for one block node. peek and get load a stack entry into it; after each pop
     * the code nulls it and peeks again, so state.node reflects the new top, or null when no block
     * is open.
     */
    ExecState state;
    /**
     * Depth counter shared by every forward scan to pass over nested blocks of the same kind. It
     * is reset to 0 before each scan.
     */
    int nestDepth = 0;
    /**
     * Index used by opcodes 72 and 73 to walk the stack from 0 up to topIndex, looking for an
     * option or loop node.
     */
    int scanIndex = 0;
    /**
     * Whether that walk found a node of type 2 or 3.
     */
    boolean foundBlock = false;

    /**
     * True when filterValues was supplied. It is fixed at construction.
     */
    boolean filtered = false;

    /**
     * Name text of an operation. It serves as the condition text for 31, 75 and 235 and is
     * searched for YESNO.
     */
    String getName(Operation o)
    {
        return o.name;
    }

    /**
     * Numeric code of an operation. It is stored in block nodes and is the only argument passed to
     * opcodes that take no Operation.
     */
    int getCode(Operation o)
    {
        return o.code;
    }

    /**
     * Builds an interpreter for one run over ops and opcodes. With tempVars null it creates fresh
     * variables for the dialog's project prefix. Otherwise it reuses the caller's TempVars, whose
     * errorState, recordCount and popup references are replaced below.
     */
    public ScriptInterpreter(OpHandler svc, CMyFormDlg dlg, Handler h, int opCount, Operation[] ops, int[] opcodes, int utag, int filterValue, int[] filterValues, TempVars tempVars, ScriptCallback callback)
    {
        // The stack starts empty and state has no node. Opcodes 25, 235 and 76 read state.node, so
        // they need an enclosing block opened earlier in the list.
        stack = new StateStack();
        state = new ExecState(null);

        this.service = svc;
        this.dialog = dlg;
        this.handler = h;
        this.opCount = opCount;
        this.ops = ops;
        this.opcodes = opcodes;
        this.tag = utag;
        this.filterValue = filterValue;
        this.filterValues = filterValues;

        // A fresh TempVars starts with null shared references; they are filled in after the
        // shared-state choice below.
        if(tempVars == null)
        {
            this.vars = new TempVars();
            this.vars.errorState = null;
            this.vars.recordCount = null;
            this.vars.popup = null;
            // The sub-project prefix starts as the dialog's project prefix, the same key used to
            // load the project variables next.
            vars.subProjectPrefix = dlg.projectPrefix;

            // The holders act as out-parameters: loadProjectVariables stores the project's
            // variable tables in their value fields, which are then copied into vars.
            VarsHolder v = new VarsHolder(null);
            StringVarsHolder s = new StringVarsHolder(null);
            CDadosCarregados.loadProjectVariables(dlg.projectPrefix, v, s);
            this.vars.variaveisProject = v.value;
            this.vars.variaveisStringProject = s.value;

            // Slots 0 to 99 of the local variable tables start as empty text with their string
            // flag set. Both arrays must hold at least 100 entries.
            for (int i = 0;i < 100;i++)
            {
                vars.m_variaveis[i] = "";
                vars.m_variaveisString[i] = true;
            }
        }
        else
            this.vars = tempVars;

        // By default the error state and counters are the process-wide objects in
        // CDadosCarregados, so a run reads and changes the same objects as other code that uses
        // them.
        this.errorState = CDadosCarregados.errorState;
        recordCount = CDadosCarregados.recordCount;
        popup = CDadosCarregados.popup;

        // With shared state off, the run gets its own error state (codes 0, empty message and
        // source) and counters at 0, kept apart from other runs.
        if(!CDadosCarregados.useSharedState)
        {
            errorState = new ErrorState();
            errorState.subCode = 0;
            errorState.code = 0;
            errorState.message = "";
            errorState.source = "";
            recordCount = new Counter(0);
            popup = new Counter(0);
        }

        // vars must point at the same objects as the fields, because 368 reads errorState.code
        // directly while the handlers see the state through vars.
        vars.errorState = errorState;
        vars.recordCount = recordCount;
        vars.popup = popup;

        this.callback = callback;
        // Filtering is decided once here. A null filterValues leaves step running every operation.
        filtered = filterValues != null;
    }

    /**
     * Runs the script and returns result: 1 on a normal end, -1 when failed, 0 if no operation was
     * reached. If the dialog aborts midway, it returns whatever value result held at that point.
     */
    public int execute(boolean interactive)
    {
        this.interactive = interactive;

        // Interactive mode splits the work. The handler pass runs non-blocking operations and
        // returns with pc on the first blocking one. Then step(true) runs from that operation up
        // to and including the next one that returns after pc++.
        if(interactive)
        {
            // run one step on the handler, then advance past the blocking operation here
            while(true)
            {
                // An abort is checked before each round. step also returns early on abort without
                // setting finished, so this check is what ends the loop in that case.
                if(dialog.aborted)
                    break;

                // The handler pass uses advancing false, so every operation guarded by interactive
                // && !advancing makes it return without running that operation.
                CUtil.runOnHandler(true,handler,new UiTask() {
                    @Override
                    public void run() {
                        step(false);
                    }
                });

                // finished is set only when step reaches the end of the operations, so a pass that
                // stopped at a blocking operation keeps the loop going.
                if(finished)
                    break;

                // Runs the pending blocking operation on this thread. If this call reaches the end
                // of the list, for example because skipping is set, step sets finished; the next
                // handler pass then only repeats the end-of-script work before the loop breaks.
                step(true);
            }
        }
        else
        {
            // step to completion
            step(false);
        }

        return result;
    }

    /**
     * Runs operations from pc until the list ends, the dialog aborts, or a blocking operation
     * returns early. With advancing false in interactive mode, it returns before any blocking
     * operation and leaves pc on it. With advancing true, such an operation runs and then pc++ and
     * return hand control back to execute. Non-blocking operations run inline and fall through to
     * the loop's pc++. Only a call that leaves the loop reaches the deferred update and the final
     * result and finished updates.
     */
    void step(boolean advancing)
    {
        // pc is not reset here, so each call continues where the previous one stopped. Jumps set
        // pc one before their target because the loop increment follows each break.
        for(;pc < opCount;pc++)
        {
            // An abort returns at once, which skips the deferred update and leaves finished and
            // result unchanged.
            if(dialog.aborted)
                return;

            // Filtered-out operations are passed over entirely: they neither set result nor take
            // part in the skipping unwind.
            if(filtered)
            {
                if(filterValues[pc] != filterValue)
                    continue;
            }

            // Every unfiltered operation sets result to 1, even while skipping, so a script that
            // reaches any operation and does not fail ends with 1.
            result = 1;

            // While skipping with blocks still open, the whole stack is unwound in one iteration
            // and the current operation is not run. Later iterations find state.node null and do
            // nothing.
            if(skipping && state.node != null)
            {
                // unwind all pending block states
                while(state.node != null)
                {
                    // Types 1 and 2, and any other type, are simply popped. Type 3 loops get their
                    // endLoop call first, so each open loop is closed through the service before
                    // it is discarded.
                    switch(state.node.type)
                    {
                        case 1:
                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);
                            break;

                        case 2:
                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);
                            break;

                        case 3:
                            service.endLoop(state.node);

                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);
                            break;

                        default:
                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);
                            break;
                    }
                }
            }
            else if(!skipping)
            {
                // Each operation receives this run's variables before dispatch. The blank
                // Operation built for exit codes in case 1 keeps vars null.
                ops[pc].vars = vars;

                // Blocking cases share one pattern: return when interactive && !advancing, run the
                // handler, then pc++ and return when advancing. Non-blocking cases call their
                // handler and break. A new blocking opcode must follow the same pattern; otherwise
                // it would run during the handler pass, or the advancing pass would carry on past
                // it.
                switch(opcodes[pc])
                {
                    // Opcode 1 runs between beginCall and endCall, and its return value decides
                    // whether the run continues.
                    case 1:
                    {
                        if(interactive && !advancing)
                            return;

                        service.beginCall();
                        lastResult = service.handleOpcode1(ops[pc]);
                        service.endCall();

                        // A return of 10 fails the run only when the active project in
                        // CDadosCarregados no longer matches this dialog by id or prefix. Example:
                        // activeProjectId "7" with projectId 7 and equal prefixes keeps the run
                        // going.
                        if(lastResult == 10)
                        {
                            // stop if the active project is no longer this one
                            if(CUtil.StringToInt(CDadosCarregados.activeProjectId) != dialog.projectId || !CDadosCarregados.activeProjectPrefix.equals(dialog.projectPrefix))
                            {
                                failed = true;
                                skipping = true;
                            }
                        }
                        else if(lastResult == 5 || lastResult == 6
                                || lastResult == 7 || lastResult == 8 || lastResult == 9)
                        {
                            // Returns 5 through 9 fail the run and are reported through
                            // handleExitCode with a blank Operation (code 0, empty name, no vars)
                            // instead of the current one.
                            failed = true;
                            skipping = true;

                            Operation o = new Operation();
                            o.code = 0;
                            o.name = "";
                            o.vars = null;
                            service.handleExitCode(lastResult,o);
                        }

                        // In the advancing pass, pc moves past opcode 1 here and step returns, so
                        // execute starts the next handler pass at the following operation.
                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    // Opcodes that take only the code integer, such as 2, 26 to 29, 114 and 138,
                    // receive getCode of the operation rather than the Operation itself.
                    case 2:
                        dialog.handleOpcode2(getCode(ops[pc]));
                        break;

                    // Example of the blocking pattern: the handler pass returns with pc on this 3,
                    // then step(true) calls handleOpcode3, sets pc to the next index and returns.
                    case 3:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode3(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 4:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode4(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    case 5:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode5(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    // Dialog cases such as 6 to 15 are never deferred, so they run during the
                    // handler pass as well as in a non-interactive run.
                    case 6:
                        dialog.handleOpcode6(ops[pc]);
                        break;

                    case 7:
                        dialog.handleOpcode7(ops[pc]);
                        break;

                    case 8:
                        dialog.handleOpcode8(ops[pc]);
                        break;

                    case 9:
                        dialog.handleOpcode9(ops[pc]);
                        break;

                    case 10:
                        dialog.handleOpcode10(ops[pc]);
                        break;

                    case 11:
                        dialog.handleOpcode11(ops[pc]);
                        break;

                    case 12:
                        dialog.handleOpcode12(ops[pc]);
                        break;

                    case 13:
                        dialog.handleOpcode13(ops[pc]);
                        break;

                    case 14:
                    {
                        dialog.handleOpcode14(ops[pc]);
                        break;
                    }

                    case 15:
                    {
                        dialog.handleOpcode15(ops[pc]);
                        break;
                    }

                    // Opcode 16 fails the run and reports exit code 5 with the current Operation.
                    // The remaining operations are then skipped.
                    case 16:
                        if(interactive && !advancing)
                            return;

                        failed = true;
                        skipping = true;
                        service.handleExitCode(5, ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    // Opcodes 17, 23, 253 and 296 set failed and skipping before calling their
                    // handler, so the run ends with -1 whatever the handler does.
                    case 17:
                        if(interactive && !advancing)
                            return;

                        failed = true;
                        skipping = true;
                        service.handleOpcode17(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 20:
                        service.handleOpcode20(ops[pc]);
                        break;

                    case 21:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode21(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 22:
                    {
                        service.handleOpcode22(ops[pc]);
                        break;
                    }

                    case 23:
                        if(interactive && !advancing)
                            return;

                        failed = true;
                        skipping = true;
                        service.handleOpcode23(true,ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 24:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode24(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    // Acts as the else branch of the innermost conditional node. Toggling skip
                    // means a taken branch (skip false) now jumps to the end, and a skipped branch
                    // (skip true) now runs. It reads state.node, so a conditional block must be
                    // open.
                    case 25:
                    {
                        // toggle
                        state.node.skip = !state.node.skip;

                        // Example: if 31 ran its branch, skip was false; here it becomes true, and
                        // the scan below moves pc to just before the matching 32 or 369.
                        if(state.node.skip == true)
                        {
                            // jump to the end of the current block
                            nestDepth = 0;
                            // Nested conditional starts raise nestDepth and their ends lower it,
                            // so only an end at depth 0 belongs to this block. Other else markers
                            // are passed over by this scan.
                            for(pc++;pc != opCount;pc++)
                            {
                                if(opcodes[pc] == 31 || opcodes[pc] == 368)
                                {
                                    ++nestDepth;
                                }
                                else if(opcodes[pc] == 32 || opcodes[pc] == 369)
                                {
                                    if(nestDepth == 0)
                                    {
                                        // Stepping back one lets the loop's pc++ land on the end
                                        // marker, which then pops the node. If no end is found, pc
                                        // reaches opCount and the run ends.
                                        --pc;
                                        break;
                                    }

                                    --nestDepth;
                                }
                            }
                        }

                        break;
                    }

                    case 26:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode26(getCode(ops[pc]));

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 27:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode27(getCode(ops[pc]));

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 28:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode28(getCode(ops[pc]));

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 29:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode29(getCode(ops[pc]));

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 30:
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode30(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    // Opens a conditional block. 31 tests the operation's name through
                    // evaluateCondition, while 368 takes its branch only when errorState.code is
                    // nonzero. The new type 1 node records code, condition text and skip; a branch
                    // that is not taken jumps forward to the next else (25 or 235) or end marker.
                    case 31:
                    case 368:
                    {
                        // Conditions whose name contains YESNO, in any letter case, are deferred
                        // to the advancing pass like blocking operations. Other conditions are
                        // evaluated during the handler pass.
                        if(interactive && !advancing && getName(ops[pc]).toUpperCase().indexOf("YESNO") >= 0)
                            return;

                        // For 368, errorState.code 0 makes skipBranch true, while a code of 3 runs
                        // the branch.
                        inBlock = true;

                        // check result
                        if(opcodes[pc] == 368)
                            skipBranch = errorState.code == 0;
                        else
                            skipBranch = !service.evaluateCondition(getName(ops[pc]),vars);

                        // push block state
                        state.node = new StateNode();
                        // The node is pushed before the skip scan, so the else or end marker
                        // reached by the jump finds it on top of the stack.
                        state.node.type = 1;
                        state.node.code = getCode(ops[pc]);
                        state.node.skip = skipBranch;
                        state.node.condition = getName(ops[pc]);
                        stack.push(state.node);

                        // need to skip?
                        if(skipBranch == true)
                        {
                            // jump to the next branch or the end of the block
                            nestDepth = 0;
                            // Only nested 31/368 starts raise nestDepth. 25 and 235 stop the scan
                            // only at depth 0, and 32/369 stop it at depth 0 or close a nested
                            // block otherwise. Example: 31(false), x, 31, 32, 25 leaves pc on the
                            // 32 at index 3, so the increment lands on the 25 at index 4.
                            for(pc++;pc != opCount;pc++)
                            {
                                // skip nested blocks
                                if(opcodes[pc] == 31 || opcodes[pc] == 368)
                                {
                                    ++nestDepth;
                                }
                                else if(opcodes[pc] == 25)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }
                                }
                                else if(opcodes[pc] == 235)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }
                                }
                                else if(opcodes[pc] == 32 || opcodes[pc] == 369)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }

                                    --nestDepth;
                                }
                            }
                        }

                        // When advancing, pc moves to the operation after the jump point and step
                        // returns. The next handler pass then resumes at the else or end marker,
                        // or right after the block start when the branch is taken.
                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    // Closes the innermost node, whatever its type, and makes the enclosing node
                    // current again if there is one.
                    case 32:
                    case 369:
                    {
                        inBlock = false;

                        // After the pop, state.node is cleared and reloaded from the new top only
                        // when one exists, so it stays null outside any block.
                        stack.pop(state);
                        state.node = null;

                        if(!stack.isEmpty())
                            stack.peek(state);
                        break;
                    }

                    // Opcodes 33, 46 and 371 share one handler, and each also receives tag.
                    case 33:
                    case 46:
                    case 371:
                        service.handleOpcode33(ops[pc],tag);
                        break;

                    case 34:
                        dialog.handleOpcode34(ops[pc],tag);
                        break;

                    case 35:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode35(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 36:
                        service.handleOpcode36(ops[pc]);
                        break;

                    // Opcode 38 ends the run by skipping the rest without setting failed, so
                    // result stays 1.
                    case 38:
                        skipping = true;
                        break;

                    case 39:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode39(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    case 40:
                    {
                        service.handleOpcode40(ops[pc]);
                        break;
                    }

                    case 41:
                    {
                        service.handleOpcode41(ops[pc]);
                        break;
                    }

                    case 42:
                        service.handleOpcode42(ops[pc]);
                        break;

                    case 43:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode43(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    case 44:
                    {
                        dialog.handleOpcode44(ops[pc]);
                        break;
                    }

                    case 45:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode45(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    // Runs a project command with this dialog's project id as text; a return of -1
                    // fails the run. Opcode 226 does the same with the id "-1".
                    case 47:
                    {
                        if(interactive && !advancing)
                            return;

                        if (service.runProjectCommand(ops[pc],CUtil.intToString(dialog.projectId), -1,tag) == -1)
                        {
                            failed = true;
                            skipping = true;
                        }

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 48:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode48(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 49:
                        service.handleOpcode49(ops[pc]);
                        break;

                    case 50:
                        service.handleOpcode50(ops[pc]);
                        break;

                    case 51:
                        service.handleOpcode51(ops[pc]);
                        break;

                    case 52:
                        service.handleOpcode52(ops[pc]);
                        break;

                    case 53:
                        service.handleOpcode53(ops[pc]);
                        break;

                    case 54:
                        service.handleOpcode54(ops[pc]);
                        break;

                    case 55:
                    {
                        service.handleOpcode55(ops[pc]);
                        break;
                    }

                    case 56:
                    {
                        service.handleOpcode56(ops[pc]);
                        break;
                    }

                    case 57:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode57(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 58:
                    {
                        service.handleOpcode58(ops[pc]);
                        break;
                    }

                    case 59:
                    {
                        service.handleOpcode59(ops[pc]);
                        break;
                    }

                    case 60:
                    {
                        service.handleOpcode60(ops[pc]);
                        break;
                    }

                    case 61:
                    {
                        service.handleOpcode61(ops[pc]);
                        break;
                    }

                    // Opens a loop. A type 3 node stores the code, the name and startPc, the index
                    // that 71 jumps back to. beginLoop sets the loop up and checkLoop decides
                    // whether the body runs at all. If either says no, pc moves to just before the
                    // matching 71, so that marker still runs.
                    case 70:
                    {
                        // loop block state node
                        state.node = new StateNode();
                        state.node.type = 3;

                        state.node.code = getCode(ops[pc]);
                        state.node.text = getName(ops[pc]);
                        state.node.startPc = pc;
                        stack.push(state.node);

                        // evaluate
                        skipNested = false;
                        if(service.beginLoop(ops[pc],state.node))
                        {
                            // A loop whose first check fails is skipped with the scan below, but
                            // its 71 still restores the error state.
                            if(service.checkLoop(state.node,vars) == false)
                            {
                                // skip to the matching end
                                nestDepth = 0;
                                // Only nested 70/71 pairs change nestDepth; other block markers
                                // inside the body are ignored by this scan.
                                for(pc++;pc != opCount;pc++)
                                {
                                    if(opcodes[pc] == 70)
                                    {
                                        ++nestDepth;
                                    }
                                    else if(opcodes[pc] == 71)
                                    {
                                        if(nestDepth == 0)
                                        {
                                            --pc;
                                            break;
                                        }

                                        --nestDepth;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // skip to the matching end
                            nestDepth = 0;
                            // skipNested makes the matching 71 leave the error state alone once,
                            // since beginLoop rejected this loop.
                            skipNested = true;
                            for(pc++;pc != opCount;pc++)
                            {
                                if(opcodes[pc] == 70)
                                {
                                    ++nestDepth;
                                }
                                else if(opcodes[pc] == 71)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }

                                    --nestDepth;
                                }
                            }
                        }
                        break;
                    }

                    // Ends one loop pass. The top node is reloaded and checkLoop is asked again.
                    // The loop is either closed with endLoop and popped, or pc returns to startPc
                    // so the loop increment resumes at the first body operation. Example: a 70 at
                    // index 10 continues at index 11, so the 70 is not rerun and no second node is
                    // pushed.
                    case 71:
                    {
                        // The error state is restored after each pass, except the one that follows
                        // a rejected beginLoop.
                        if(skipNested == false)
                            CDadosCarregados.restoreErrorState(errorState);
                        else
                            skipNested = false;

                        // Reloading the top node makes state.node the loop again after a nested
                        // block changed it. This relies on the loop being the top entry when its
                        // 71 runs.
                        if(!stack.isEmpty())
                            stack.peek(state);

                        if(service.checkLoop(state.node,vars) == false)
                        {
                            // done
                            service.endLoop(state.node);

                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);
                        }
                        else
                        {
                            // jump back to the start of the loop
                            pc = state.node.startPc;
                        }
                        break;
                    }

                    // Leaves the current option or loop block. Conditional nodes above it are
                    // popped, pc is moved onto its end marker, and the node is popped; the loop
                    // increment then continues after that marker, which itself is never run. For a
                    // loop, endLoop and restoreErrorState are called when the matching 71 is
                    // found.
                    case 72:
                    {
                        // must be in stack
                        if(!stack.isEmpty())
                        {
                            // Walks indexes 0 through topIndex and stops at the first entry of
                            // type 2 or 3. If none exists, state.node is left on the last entry
                            // visited.
                            scanIndex = -1;
                            foundBlock = false;

                            // find an option or loop block
                            while(scanIndex != stack.topIndex)
                            {
                                stack.get(state,++scanIndex);

                                if(state.node.type >= 2)
                                {
                                    // found
                                    foundBlock = true;
                                    break;
                                }
                            }

                            if(foundBlock)
                            {
                                // pop intervening block state nodes
                                while(true)
                                {
                                    // Pops type 1 nodes off the top until a type 2 or 3 node is
                                    // current. Example: a stack holding a loop with a conditional
                                    // on top pops one node and stops at the loop.
                                    stack.peek(state);

                                    // found block - done
                                    if(state.node.type >= 2)
                                        break;

                                    if(state.node.type == 1)
                                    {
                                        stack.pop(state);
                                        state.node = null;
                                    }
                                }
                            }

                            // When no block was found, the current node has a type below 2 and
                            // falls to the default case, so the operation has no effect.
                            switch(state.node.type)
                            {
                                case 2:
                                {
                                    // skip past the end of the option block
                                    nestDepth = 0;
                                    // Unlike the skip in 75, this scan does not step back, so pc
                                    // rests on the matching 76 and the increment moves past it.
                                    for(pc++;pc != opCount;pc++)
                                    {
                                        if(opcodes[pc] == 75)
                                            ++nestDepth;
                                        else if(opcodes[pc] == 76)
                                        {
                                            if(nestDepth == 0)
                                                break;

                                            --nestDepth;
                                        }
                                    }

                                    // clean up block state node
                                    stack.pop(state);
                                    // Popping here takes the place of the pop that 76 would have
                                    // done, since that marker is stepped over.
                                    state.node = null;

                                    if(!stack.isEmpty())
                                        stack.peek(state);

                                    break;
                                }

                                case 3:
                                {
                                    // skip past the end of the loop
                                    nestDepth = 0;
                                    for(pc++;pc != opCount;pc++)
                                    {
                                        if(opcodes[pc] == 70)
                                            ++nestDepth;
                                        else if(opcodes[pc] == 71)
                                        {
                                            // endLoop and the error-state restore run only when a
                                            // matching 71 is found. If the scan reaches opCount
                                            // they are not called, but the node is still popped.
                                            if(nestDepth == 0)
                                            {
                                                service.endLoop(state.node);
                                                CDadosCarregados.restoreErrorState(errorState);
                                                break;
                                            }

                                            --nestDepth;
                                        }
                                    }

                                    // clean up block state node
                                    stack.pop(state);
                                    state.node = null;

                                    if(!stack.isEmpty())
                                        stack.peek(state);

                                    break;
                                }

                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Jumps to the end marker of the current option or loop block without popping
                    // it, after discarding the conditional nodes above it as 72 does. Stepping
                    // back one makes the 76 or 71 run next, so a loop re-checks its condition and
                    // an option block re-evaluates its own.
                    case 73:
                    {
                        if(!stack.isEmpty())
                        {
                            // find an option or loop block
                            scanIndex = -1;
                            foundBlock = false;
                            while(scanIndex != stack.topIndex)
                            {
                                stack.get(state,++scanIndex);

                                // found one
                                if(state.node.type >= 2)
                                {
                                    foundBlock = true;
                                    break;
                                }
                            }

                            if(foundBlock)
                            {
                                // pop intervening block state nodes
                                while(true)
                                {
                                    stack.peek(state);

                                    // found block - done
                                    if(state.node.type >= 2)
                                        break;

                                    if(state.node.type == 1)
                                    {
                                        stack.pop(state);
                                        state.node = null;
                                    }
                                }
                            }

                            // As in 72, a search that found nothing leaves a node of type below 2
                            // current, and the default case does nothing.
                            switch(state.node.type)
                            {
                                case 2:
                                {
                                    // jump to the end of the option block
                                    nestDepth = 0;
                                    for(pc++;pc != opCount;pc++)
                                    {
                                        if(opcodes[pc] == 75)
                                            ++nestDepth;
                                        else if(opcodes[pc] == 76)
                                        {
                                            if(nestDepth == 0)
                                            {
                                                --pc;
                                                break;
                                            }

                                            --nestDepth;
                                        }
                                    }
                                    break;
                                }

                                case 3:
                                {
                                    // jump to the end of the loop
                                    nestDepth = 0;
                                    for(pc++;pc != opCount;pc++)
                                    {
                                        if(opcodes[pc] == 70)
                                            ++nestDepth;
                                        else if(opcodes[pc] == 71)
                                        {
                                            if(nestDepth == 0)
                                            {
                                                // pc rests just before the matching 71, which then
                                                // calls checkLoop again; the loop node stays on the
                                                // stack for it.
                                                --pc;
                                                break;
                                            }

                                            --nestDepth;
                                        }
                                    }
                                    break;
                                }

                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Opcode 74 fails the run directly, so the rest is skipped and result becomes
                    // -1.
                    case 74:
                    {
                        failed = true;
                        skipping = true;
                        break;
                    }

                    // Opens an option block that repeats while its condition holds. The type 2
                    // node records whether the condition was false at entry, and startPc, which 76
                    // uses both to re-read the condition and to jump back.
                    case 75:
                    {
                        // Conditions whose name contains YESNO are deferred to the advancing pass,
                        // as in 31.
                        if(interactive && !advancing && getName(ops[pc]).toUpperCase().indexOf("YESNO") >= 0)
                            return;

                        inOptionBlock = true;
                        // The entry condition is inverted: optionSkip true means the body does not
                        // run.
                        optionSkip = !service.evaluateCondition(getName(ops[pc]),vars);

                        // push block state
                        state.node = new StateNode();
                        state.node.type = 2;
                        state.node.code = getCode(ops[pc]);
                        state.node.optionSkipped = optionSkip;
                        state.node.condition = getName(ops[pc]);
                        state.node.startPc = pc;
                        stack.push(state.node);

                        // A false entry condition moves pc to just before the matching 76,
                        // counting only nested 75/76 pairs.
                        if(optionSkip)
                        {
                            // skip to end of block
                            nestDepth = 0;
                            for(pc++;pc != opCount;pc++)
                            {
                                if(opcodes[pc] == 75)
                                    ++nestDepth;
                                else if(opcodes[pc] == 76)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }

                                    --nestDepth;
                                }
                            }
                        }

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    // Ends one pass of an option block. If the block was entered, the condition of
                    // the 75 at startPc is evaluated again. True sends pc back to startPc so the
                    // body runs again from startPc + 1; false pops the node. Example: 75 at index
                    // 5, body 6 to 8 and 76 at 9 repeat 6 to 8 until the condition turns false,
                    // then continue at 10.
                    case 76:
                    {
                        // The YESNO test reads the name of the opening 75 through the node's
                        // startPc, because that operation's condition is the one evaluated again.
                        if(interactive && !advancing && getName(ops[state.node.startPc]).toUpperCase().indexOf("YESNO") >= 0)
                            return;

                        boolean goBack = false;

                        // if not already skipped
                        if(!state.node.optionSkipped)
                            goBack = service.evaluateCondition(getName(ops[state.node.startPc]),vars);

                        // A block skipped at entry never sets goBack, so it is popped here without
                        // a second evaluation.
                        if(!goBack || (state.node.optionSkipped && !skipping))
                        {
                            inOptionBlock = false;

                            stack.pop(state);
                            state.node = null;

                            if(!stack.isEmpty())
                                stack.peek(state);

                            if(advancing)
                            {
                                pc++;
                                return;
                            }
                        }
                        else
                        {
                            // jump pc to block start
                            pc = state.node.startPc;

                            // When advancing, pc goes to startPc + 1 and step returns, which
                            // matches the loop increment on the non-advancing path.
                            if(advancing)
                            {
                                pc++;
                                return;
                            }
                        }

                        break;
                    }

                    // Opcode 77 fails the run when its handler returns -1; skipping then follows
                    // failed.
                    case 77:
                        if(interactive && !advancing)
                            return;

                        if(service.handleOpcode77(ops[pc],true) == -1)
                            failed = true;

                        skipping = failed;

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 78:
                        service.handleOpcode78(ops[pc]);
                        break;

                    case 79:
                        service.handleOpcode79(ops[pc]);
                        break;

                    case 80:
                        service.handleOpcode80(ops[pc]);
                        break;

                    case 81:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode81(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 82:
                        service.handleOpcode82(ops[pc]);
                        break;

                    case 88:
                        service.handleOpcode88(ops[pc]);
                        break;

                    case 93:
                        service.handleOpcode93(ops[pc]);
                        break;

                    case 94:
                        dialog.handleOpcode94(ops[pc]);
                        break;

                    case 96:
                        service.handleOpcode96(ops[pc]);
                        break;

                    case 99:
                        service.handleOpcode99(ops[pc]);
                        break;

                    case 100:
                        service.handleOpcode100(ops[pc]);
                        break;

                    case 101:
                        dialog.handleOpcode101(ops[pc]);
                        break;

                    case 102:
                        service.handleOpcode102(ops[pc]);
                        break;

                    case 103:
                        dialog.handleOpcode103(ops[pc]);
                        break;

                    case 104:
                        service.handleOpcode104(ops[pc]);
                        break;

                    case 105:
                        service.handleOpcode105(ops[pc]);
                        break;

                    case 106:
                        service.handleOpcode106(ops[pc]);
                        break;

                    case 108:
                        service.handleOpcode108(ops[pc]);
                        break;

                    case 109:
                        service.handleOpcode109(ops[pc]);
                        break;

                    case 110:
                        service.handleOpcode110(ops[pc]);
                        break;

                    case 111:
                        service.handleOpcode111(ops[pc]);
                        break;

                    case 112:
                        service.handleOpcode112(ops[pc]);
                        break;

                    case 113:
                        service.handleOpcode113(ops[pc]);
                        break;

                    // Like 138, 163, 168 and 299, opcode 114 passes only the operation's code to
                    // its handler.
                    case 114:
                        service.handleOpcode114(getCode(ops[pc]));
                        break;

                    case 115:
                        service.handleOpcode115(ops[pc]);
                        break;

                    case 116:
                        service.handleOpcode116(ops[pc]);
                        break;

                    case 117:
                        service.handleOpcode117(ops[pc]);
                        break;

                    case 118:
                        service.handleOpcode118(ops[pc]);
                        break;

                    case 119:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode119(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 120:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode120(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 121:
                        service.handleOpcode121(ops[pc]);
                        break;

                    case 123:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode123(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 124:
                        service.handleOpcode124(ops[pc]);
                        break;

                    case 125:
                        service.handleOpcode125(ops[pc]);
                        break;

                    case 126:
                        service.handleOpcode126(ops[pc]);
                        break;

                    case 127:
                        service.handleOpcode127(ops[pc]);
                        break;

                    case 128:
                    {
                        // In the handler pass, the dialog is called first with true. A return of 0
                        // lets the handler pass go on to the next operation. Any other value
                        // returns, so the advancing pass calls the dialog again with false.
                        if(interactive && !advancing)
                        {
                            if(dialog.handleOpcode128(ops[pc],true) == 0)
                                break;

                            return;
                        }

                        dialog.handleOpcode128(ops[pc],false);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 129:
                        service.handleOpcode129(ops[pc]);
                        break;

                    case 130:
                        service.handleOpcode130(ops[pc]);
                        break;

                    case 131:
                        service.handleOpcode131(ops[pc]);
                        break;

                    case 132:
                        service.handleOpcode132(ops[pc]);
                        break;

                    case 133:
                        service.handleOpcode133(ops[pc]);
                        break;

                    case 134:
                        service.handleOpcode134(ops[pc]);
                        break;

                    case 135:
                        dialog.handleOpcode135(ops[pc]);
                        break;

                    case 136:
                        service.handleOpcode136(ops[pc]);
                        break;

                    case 138:
                        service.handleOpcode138(getCode(ops[pc]));
                        break;

                    case 158:
                        dialog.handleOpcode158(ops[pc]);
                        break;

                    case 159:
                        service.handleOpcode159(ops[pc]);
                        break;

                    case 161:
                        service.handleOpcode161(ops[pc]);
                        break;

                    case 162:
                        service.handleOpcode162(ops[pc]);
                        break;

                    case 163:
                        service.handleOpcode163(getCode(ops[pc]));
                        break;

                    case 164:
                        service.handleOpcode164(ops[pc]);
                        break;

                    case 165:
                        service.handleOpcode165(ops[pc]);
                        break;

                    case 166:
                        service.handleOpcode166(ops[pc]);
                        break;

                    case 167:
                        service.handleOpcode167(ops[pc]);
                        break;

                    case 168:
                        service.handleOpcode168(getCode(ops[pc]));
                        break;

                    case 169:
                        service.handleOpcode169(ops[pc]);
                        break;

                    case 170:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode170(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 171:
                        service.handleOpcode171(ops[pc]);
                        break;

                    case 173:
                        service.handleOpcode173(ops[pc]);
                        break;

                    case 174:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode174(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 175:
                        service.handleOpcode175(ops[pc]);
                        break;

                    case 176:
                        service.handleOpcode176(ops[pc]);
                        break;

                    case 177:
                        dialog.handleOpcode177(ops[pc]);
                        break;

                    case 178:
                        dialog.handleOpcode178(ops[pc]);
                        break;

                    case 179:
                        dialog.handleOpcode179(ops[pc]);
                        break;

                    case 180:
                        dialog.handleOpcode180(ops[pc]);
                        break;

                    case 181:
                    {
                        dialog.handleOpcode181(ops[pc]);
                        break;
                    }

                    case 182:
                        service.handleOpcode182(ops[pc]);
                        break;

                    case 183:
                        service.handleOpcode183(ops[pc]);
                        break;

                    // Opcode 187 follows the blocking pattern, so in interactive mode it always
                    // runs on the calling thread, never in the handler pass.
                    case 187:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode187(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 188:
                    {
                        service.handleOpcode188(ops[pc]);
                        break;
                    }

                    case 189:
                        service.handleOpcode189(ops[pc]);
                        break;

                    case 199:
                        service.handleOpcode199(ops[pc]);
                        break;

                    case 200:
                        service.handleOpcode200(ops[pc]);
                        break;

                    case 201:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode201(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 209:
                        service.handleOpcode209(ops[pc]);
                        break;

                    case 210:
                        service.handleOpcode210(ops[pc]);
                        break;

                    case 211:
                        service.handleOpcode211(ops[pc]);
                        break;

                    case 212:
                        service.handleOpcode212(ops[pc]);
                        break;

                    case 213:
                        service.handleOpcode213(ops[pc]);
                        break;

                    case 214:
                        dialog.handleOpcode214(ops[pc]);
                        break;

                    case 215:
                        dialog.handleOpcode215(ops[pc]);
                        break;

                    case 216:
                        dialog.handleOpcode216(ops[pc]);
                        break;

                    case 217:
                        dialog.handleOpcode217(ops[pc]);
                        break;

                    case 218:
                        dialog.handleOpcode218(ops[pc]);
                        break;

                    case 219:
                        dialog.handleOpcode219(ops[pc]);
                        break;

                    case 220:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode220(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 221:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode221(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 222:
                        service.handleOpcode222(ops[pc]);
                        break;

                    case 223:
                        service.handleOpcode223(ops[pc]);
                        break;

                    case 224:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode224(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;
                    }

                    case 225:
                        service.handleOpcode225(ops[pc]);
                        break;

                    case 226:
                    {
                        if(interactive && !advancing)
                            return;

                        if(service.runProjectCommand(ops[pc],"-1",-1,tag) == -1)
                        {
                            failed = true;
                            skipping = true;
                        }

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 228:
                        dialog.handleOpcode228(ops[pc]);
                        break;

                    case 229:
                        dialog.handleOpcode229(ops[pc]);
                        break;

                    case 230:
                        dialog.handleOpcode230(ops[pc]);
                        break;

                    case 231:
                        dialog.handleOpcode231(ops[pc]);
                        break;

                    case 232:
                        dialog.handleOpcode232(ops[pc]);
                        break;

                    case 233:
                        service.handleOpcode233(ops[pc]);
                        break;

                    case 234:
                        service.handleOpcode234(ops[pc]);
                        break;

                    // Acts as an else-if of the innermost conditional node. If an earlier branch
                    // ran, the toggled skip is true and pc jumps to the block end. Otherwise this
                    // operation's own condition is evaluated and stored on the same node, and a
                    // false result jumps to the next 25, 235 or end marker, as in 31.
                    case 235:
                    {
                        if(interactive && !advancing && getName(ops[pc]).toUpperCase().indexOf("YESNO") >= 0)
                            return;

                        // toggle
                        state.node.skip = !state.node.skip;

                        // Example: with 31 false then 235 true, skip goes from true to false here
                        // and the condition sets skip false, so this branch runs. A following 25
                        // then toggles skip to true and jumps to the end.
                        if(state.node.skip == true)
                        {
                            // jump to the end of the current block
                            nestDepth = 0;
                            for(pc++;pc != opCount;pc++)
                            {
                                if(opcodes[pc] == 31 || opcodes[pc] == 368)
                                {
                                    ++nestDepth;
                                }
                                else if(opcodes[pc] == 32 || opcodes[pc] == 369)
                                {
                                    if(nestDepth == 0)
                                    {
                                        --pc;
                                        break;
                                    }

                                    --nestDepth;
                                }
                            }
                        }
                        else
                        {
                            skipBranch = !service.evaluateCondition(getName(ops[pc]),vars);

                            // adjust block state
                            state.node.type = 1;
                            // The node is reused rather than pushed again, so its type is set to 1
                            // and its skip is replaced by this branch's result.
                            state.node.skip = skipBranch;
                            state.node.condition = getName(ops[pc]);

                            // need to skip?
                            if(skipBranch == true)
                            {
                                // jump to the next branch or the end of the block
                                nestDepth = 0;
                                for(pc++;pc != opCount;pc++)
                                {
                                    if(opcodes[pc] == 31 || opcodes[pc] == 368)
                                    {
                                        ++nestDepth;
                                    }
                                    else if(opcodes[pc] == 25)
                                    {
                                        if(nestDepth == 0)
                                        {
                                            --pc;
                                            break;
                                        }
                                    }
                                    else if(opcodes[pc] == 235)
                                    {
                                        if(nestDepth == 0)
                                        {
                                            --pc;
                                            break;
                                        }
                                    }
                                    else if(opcodes[pc] == 32 || opcodes[pc] == 369)
                                    {
                                        if(nestDepth == 0)
                                        {
                                            --pc;
                                            break;
                                        }

                                        --nestDepth;
                                    }
                                }
                            }
                        }

                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        else
                            break;
                    }

                    case 236:
                        service.handleOpcode236(ops[pc]);
                        break;

                    case 237:
                        dialog.handleOpcode237(ops[pc]);
                        break;

                    case 240:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode240(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 243:
                        service.handleOpcode243(ops[pc]);
                        break;

                    case 244:
                        service.handleOpcode244(ops[pc]);
                        break;

                    case 245:
                        service.handleOpcode245(ops[pc]);
                        break;

                    case 246:
                        service.handleOpcode246(ops[pc]);
                        break;

                    case 247:
                        service.handleOpcode247(ops[pc]);
                        break;

                    case 248:
                        service.handleOpcode248(ops[pc]);
                        break;

                    case 249:
                        service.handleOpcode249(ops[pc]);
                        break;

                    case 250:
                        service.handleOpcode250(ops[pc]);
                        break;

                    case 251:
                        dialog.handleOpcode251(ops[pc]);
                        break;

                    case 252:
                        dialog.handleOpcode252(ops[pc]);
                        break;

                    case 253:
                    {
                        if(interactive && !advancing)
                            return;

                        failed = true;
                        skipping = true;
                        service.handleOpcode253(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 254:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode254(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 255:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode255(getCode(ops[pc]));

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 257:
                        dialog.handleOpcode257(ops[pc]);
                        break;

                    case 267:
                        service.handleOpcode267(ops[pc]);
                        break;

                    case 268:
                        service.handleOpcode268(ops[pc]);
                        break;

                    case 269:
                        service.handleOpcode269(ops[pc]);
                        break;

                    case 270:
                        service.handleOpcode270(ops[pc]);
                        break;

                    case 271:
                        service.handleOpcode271(ops[pc]);
                        break;

                    case 272:
                        service.handleOpcode272(ops[pc]);
                        break;

                    case 273:
                        service.handleOpcode273(ops[pc]);
                        break;

                    case 274:
                        service.handleOpcode274(ops[pc]);
                        break;

                    case 275:
                        service.handleOpcode275(ops[pc]);
                        break;

                    case 276:
                        service.handleOpcode276(ops[pc]);
                        break;

                    case 277:
                        service.handleOpcode277(ops[pc]);
                        break;

                    case 278:
                        service.handleOpcode278(ops[pc]);
                        break;

                    case 279:
                        service.handleOpcode279(ops[pc]);
                        break;

                    case 280:
                        service.handleOpcode280(ops[pc]);
                        break;

                    case 293:
                        // Opcode 293 is a dialog operation that also receives tag, like 34, 402
                        // and 403.
                        dialog.handleOpcode293(ops[pc],tag);
                        break;

                    case 295:
                        service.handleOpcode295(ops[pc]);
                        break;

                    case 296:
                    {
                        if(interactive && !advancing)
                            return;

                        failed = true;
                        skipping = true;
                        service.handleOpcode296(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 297:
                        service.handleOpcode297(ops[pc]);
                        break;

                    case 298:
                        service.handleOpcode298(ops[pc]);
                        break;

                    case 299:
                        service.handleOpcode299(getCode(ops[pc]));
                        break;

                    case 300:
                        service.handleOpcode300(ops[pc]);
                        break;

                    case 301:
                        service.handleOpcode301(ops[pc]);
                        break;

                    case 304:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode304(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 305:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode305(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 306:
                        service.handleOpcode306(ops[pc]);
                        break;

                    case 307:
                        service.handleOpcode307(ops[pc]);
                        break;

                    case 309:
                        dialog.handleOpcode309(ops[pc]);
                        break;

                    case 310:
                        service.handleOpcode310(ops[pc]);
                        break;

                    case 329:
                        service.handleOpcode329(ops[pc]);
                        break;

                    case 330:
                        service.handleOpcode330(ops[pc]);
                        break;

                    case 331:
                        service.handleOpcode331(ops[pc]);
                        break;

                    case 332:
                        service.handleOpcode332(ops[pc]);
                        break;

                    case 333:
                        service.handleOpcode333(ops[pc]);
                        break;

                    case 334:
                        dialog.handleOpcode334(ops[pc]);
                        break;

                    case 335:
                        service.handleOpcode335(ops[pc]);
                        break;

                    case 348:
                        service.handleOpcode348(ops[pc]);
                        break;

                    case 349:
                        service.handleOpcode349(ops[pc]);
                        break;

                    case 358:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode358(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 359:
                    {
                        // Opcodes 359, 376, 391, 410, 423, 473, 495, 524, 582 and 589 call
                        // CMyFormDlg handlers on the class rather than on this dialog instance.
                        CMyFormDlg.handleOpcode359(ops[pc]);

                        break;
                    }

                    case 360:
                        dialog.handleOpcode360(ops[pc]);
                        break;

                    case 361:
                        dialog.handleOpcode361(ops[pc]);
                        break;

                    case 362:
                        dialog.handleOpcode362(ops[pc]);
                        break;

                    case 363:
                        dialog.handleOpcode363(ops[pc]);
                        break;

                    case 365:
                        dialog.handleOpcode365(ops[pc]);
                        break;

                    case 370:
                        dialog.handleOpcode370(ops[pc]);
                        break;

                    case 372:
                        service.handleOpcode372(ops[pc]);
                        break;

                    case 373:
                        dialog.handleOpcode373(ops[pc]);
                        break;

                    case 374:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode374(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 375:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode375(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 376:
                        CMyFormDlg.handleOpcode376(ops[pc]);
                        break;

                    case 377:
                        dialog.handleOpcode377(ops[pc]);
                        break;

                    case 378:
                        dialog.handleOpcode378(ops[pc]);
                        break;

                    case 379:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode379(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 380:
                        dialog.handleOpcode380(ops[pc]);
                        break;

                    case 381:
                        dialog.handleOpcode381(ops[pc]);
                        break;

                    case 390:
                        dialog.handleOpcode390(ops[pc]);
                        break;

                    case 391:
                        CMyFormDlg.handleOpcode391(ops[pc]);
                        break;

                    case 392:
                        dialog.handleOpcode392(ops[pc]);
                        break;

                    case 393:
                        dialog.handleOpcode393(ops[pc]);
                        break;

                    case 394:
                        dialog.handleOpcode394(ops[pc]);
                        break;

                    case 395:
                        dialog.handleOpcode395(ops[pc]);
                        break;

                    case 396:
                        dialog.handleOpcode396(ops[pc]);
                        break;

                    case 400:
                        service.handleOpcode400(ops[pc]);
                        break;

                    case 401:
                        service.handleOpcode401(ops[pc]);
                        break;

                    case 402:
                        dialog.handleOpcode402(ops[pc],tag);
                        break;

                    case 403:
                        dialog.handleOpcode403(ops[pc],tag);
                        break;

                    case 404:
                        service.handleOpcode404(ops[pc]);
                        break;

                    case 405:
                        service.handleOpcode405(ops[pc]);
                        break;

                    case 406:
                        service.handleOpcode406(ops[pc]);
                        break;

                    case 407:
                        service.handleOpcode407(ops[pc]);
                        break;

                    case 408:
                        service.handleOpcode408(ops[pc]);
                        break;

                    case 409:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode409(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 410:
                        CMyFormDlg.handleOpcode410(ops[pc]);
                        break;

                    case 411:
                        dialog.handleOpcode411(ops[pc]);
                        break;

                    case 412:
                        dialog.handleOpcode412(ops[pc]);
                        break;

                    case 413:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode413(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 414:
                        dialog.handleOpcode414(ops[pc]);
                        break;

                    case 415:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode415(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 416:
                        service.handleOpcode416(ops[pc]);
                        break;

                    case 422:
                        dialog.handleOpcode422(ops[pc]);
                        break;

                    case 423:
                        CMyFormDlg.handleOpcode423(ops[pc]);
                        break;

                    case 424:
                        dialog.handleOpcode424(ops[pc]);
                        break;

                    case 425:
                        dialog.handleOpcode425(ops[pc]);
                        break;

                    case 426:
                        dialog.handleOpcode426(ops[pc]);
                        break;

                    case 427:
                        dialog.handleOpcode427(ops[pc]);
                        break;

                    case 428:
                        dialog.handleOpcode428(ops[pc]);
                        break;

                    case 429:
                        service.handleOpcode429(ops[pc]);
                        break;

                    case 430:
                        service.handleOpcode430(ops[pc]);
                        break;

                    case 431:
                        dialog.handleOpcode431(ops[pc]);
                        break;

                    case 432:
                        dialog.handleOpcode432(ops[pc]);
                        break;

                    case 433:
                        service.handleOpcode433(ops[pc]);
                        break;

                    case 434:
                        service.handleOpcode434(ops[pc]);
                        break;

                    case 435:
                        service.handleOpcode435(ops[pc]);
                        break;

                    case 444:
                        service.handleOpcode444(ops[pc]);
                        break;

                    case 445:
                        service.handleOpcode445(ops[pc]);
                        break;

                    case 468:
                        service.handleOpcode468(ops[pc]);
                        break;

                    case 469:
                        dialog.handleOpcode469(ops[pc]);
                        break;

                    case 470:
                        dialog.handleOpcode470(ops[pc]);
                        break;

                    case 471:
                        dialog.handleOpcode471(ops[pc]);
                        break;

                    case 472:
                        dialog.handleOpcode472(ops[pc]);
                        break;

                    case 473:
                        CMyFormDlg.handleOpcode473(ops[pc]);
                        break;

                    case 474:
                        dialog.handleOpcode474(ops[pc]);
                        break;

                    case 475:
                        dialog.handleOpcode475(ops[pc]);
                        break;

                    case 476:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode476(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 477:
                        dialog.handleOpcode477(ops[pc]);
                        break;

                    case 478:
                        dialog.handleOpcode478(ops[pc]);
                        break;

                    case 479:
                        service.handleOpcode479(ops[pc]);
                        break;

                    case 480:
                        service.handleOpcode480(ops[pc]);
                        break;

                    case 482:
                        service.handleOpcode482(ops[pc]);
                        break;

                    case 483:
                        service.handleOpcode483(ops[pc]);
                        break;

                    case 484:
                        service.handleOpcode484(ops[pc]);
                        break;

                    case 485:
                        service.handleOpcode485(ops[pc]);
                        break;

                    case 486:
                        service.handleOpcode486(ops[pc]);
                        break;

                    case 487:
                        service.handleOpcode487(ops[pc]);
                        break;

                    case 488:
                        service.handleOpcode488(ops[pc]);
                        break;

                    case 489:
                        service.handleOpcode489(ops[pc]);
                        break;

                    case 490:
                        service.handleOpcode490(ops[pc]);
                        break;

                    // Opcode 491 passes the callback to its handler and then skips the rest of the
                    // script without failing it, so result stays 1.
                    case 491:
                        service.handleOpcode491(ops[pc],callback);
                        skipping = true;
                        break;

                    case 492:
                        service.handleOpcode492(ops[pc]);
                        break;

                    // Opcode 493 runs its service handler and then lets the dialog finish the
                    // operation; 494 does only the dialog step.
                    case 493:
                        service.handleOpcode493(ops[pc]);
                        dialog.finishOpcode(ops[pc]);
                        break;

                    case 494:
                        dialog.finishOpcode(ops[pc]);
                        break;

                    case 495:
                    {
                        CMyFormDlg.handleOpcode495(ops[pc]);
                        break;
                    }

                    case 496:
                        dialog.handleOpcode496(ops[pc]);
                        break;

                    case 497:
                        dialog.handleOpcode497(ops[pc]);
                        break;

                    case 498:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode498(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 499:
                        dialog.handleOpcode499(ops[pc]);
                        break;

                    case 500:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode500(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 509:
                        service.handleOpcode509(ops[pc]);
                        break;

                    case 510:
                        service.handleOpcode510(ops[pc]);
                        break;

                    case 523:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode523(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 524:
                        CMyFormDlg.handleOpcode524(ops[pc]);
                        break;

                    case 525:
                        dialog.handleOpcode525(ops[pc]);
                        break;

                    case 526:
                        dialog.handleOpcode526(ops[pc]);
                        break;

                    case 527:
                        dialog.handleOpcode527(ops[pc]);
                        break;

                    case 528:
                        dialog.handleOpcode528(ops[pc]);
                        break;

                    case 529:
                        dialog.handleOpcode529(ops[pc]);
                        break;

                    case 530:
                        dialog.handleOpcode530(ops[pc]);
                        break;

                    case 531:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode531(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 532:
                        dialog.handleOpcode532(ops[pc]);
                        break;

                    case 533:
                        service.handleOpcode533(ops[pc]);
                        break;

                    case 534:
                        service.handleOpcode534(ops[pc]);
                        break;

                    case 535:
                        service.handleOpcode535(ops[pc]);
                        break;

                    case 536:
                        service.handleOpcode536(ops[pc]);
                        break;

                    case 537:
                        dialog.handleOpcode537(ops[pc]);
                        break;

                    case 538:
                        dialog.handleOpcode538(ops[pc]);
                        break;

                    case 539:
                        dialog.handleOpcode539(ops[pc]);
                        break;

                    case 540:
                        dialog.handleOpcode540(ops[pc]);
                        break;

                    case 541:
                        dialog.handleOpcode541(ops[pc]);
                        break;

                    case 542:
                        dialog.handleOpcode542(ops[pc]);
                        break;

                    case 543:
                        dialog.handleOpcode543(ops[pc]);
                        break;

                    case 544:
                    {
                        dialog.handleOpcode544(ops[pc]);
                        break;
                    }

                    case 545:
                    {
                        dialog.handleOpcode545(ops[pc]);
                        break;
                    }

                    case 548:
                    {
                        dialog.handleOpcode548(ops[pc]);
                        break;
                    }

                    case 549:
                    {
                        dialog.handleOpcode549(ops[pc]);
                        break;
                    }

                    case 550:
                    {
                        dialog.handleOpcode550(ops[pc]);
                        break;
                    }

                    case 551:
                    {
                        dialog.handleOpcode551(ops[pc]);
                        break;
                    }

                    case 552:
                    {
                        dialog.handleOpcode552(ops[pc]);
                        break;
                    }

                    case 553:
                    {
                        dialog.handleOpcode553(ops[pc]);
                        break;
                    }

                    case 554:
                    {
                        dialog.handleOpcode554(ops[pc]);
                        break;
                    }

                    case 555:
                    {
                        dialog.handleOpcode555(ops[pc]);
                        break;
                    }

                    case 556:
                    {
                        dialog.handleOpcode556(ops[pc]);
                        break;
                    }

                    case 557:
                    {
                        dialog.handleOpcode557(ops[pc]);
                        break;
                    }

                    case 558:
                    {
                        if(interactive && !advancing)
                            return;

                        // Opcode 558 fails the run when its handler returns true.
                        if(service.handleOpcode558(ops[pc]))
                        {
                            failed = true;
                            skipping = true;
                        }

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 559:
                        if(interactive && !advancing)
                            return;

                        // Opcode 559 is a blocking dialog operation, so it runs only in the
                        // advancing pass or in a non-interactive run.
                        dialog.handleOpcode559(ops[pc]);
                        if(advancing)
                        {
                            pc++;
                            return;
                        }
                        break;

                    case 567:
                        service.handleOpcode567(ops[pc]);
                        break;

                    case 568:
                        service.handleOpcode568(ops[pc]);
                        break;

                    case 569:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode569(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 570:
                        service.handleOpcode570(ops[pc]);
                        break;

                    case 571:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode571(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 572:
                        service.handleOpcode572(ops[pc]);
                        break;

                    case 573:
                        service.handleOpcode573(ops[pc]);
                        break;

                    case 574:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode574(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 575:
                        service.handleOpcode575(ops[pc]);
                        break;

                    case 576:
                    {
                        if(interactive && !advancing)
                            return;

                        service.handleOpcode576(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 577:
                        dialog.handleOpcode577(ops[pc]);
                        break;

                    case 578:
                        dialog.handleOpcode578(ops[pc]);
                        break;

                    case 579:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode579(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 580:
                        dialog.handleOpcode580(ops[pc]);
                        break;

                    case 581:
                        dialog.handleOpcode581(ops[pc]);
                        break;

                    case 582:
                        CMyFormDlg.handleOpcode582(ops[pc]);
                        break;

                    case 583:
                        dialog.handleOpcode583(ops[pc]);
                        break;

                    case 584:
                        dialog.handleOpcode584(ops[pc]);
                        break;

                    case 585:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode585(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 586:
                        dialog.handleOpcode586(ops[pc]);
                        break;

                    case 587:
                        dialog.handleOpcode587(ops[pc]);
                        break;

                    case 588:
                        dialog.handleOpcode588(ops[pc]);
                        break;

                    case 589:
                        CMyFormDlg.handleOpcode589(ops[pc]);
                        break;

                    case 590:
                        dialog.handleOpcode590(ops[pc]);
                        break;

                    case 591:
                        dialog.handleOpcode591(ops[pc]);
                        break;

                    case 592:
                    {
                        if(interactive && !advancing)
                            return;

                        dialog.handleOpcode592(ops[pc]);

                        if(advancing)
                        {
                            pc++;
                            return;
                        }

                        break;
                    }

                    case 593:
                        dialog.handleOpcode593(ops[pc]);
                        break;

                    case 594:
                        dialog.handleOpcode594(ops[pc]);
                        break;

                    // Unknown opcodes are ignored, though result is still set to 1 for them.
                    default:
                        break;
                }
            }
        }

        // Only a call that leaves the loop reaches this point. A pending dialog update is posted
        // through the Handler, and the flag is cleared right after the post.
        if(dialog.deferredUpdatePending)
        {
            CUtil.runOnHandler(true,handler,new UiTask() {
                @Override
                public void run() {
                    dialog.runDeferredUpdate();
                }
            });

            dialog.deferredUpdatePending = false;
        }

        // end of script
        if(failed)
            result = -1;

        // finished is written last, after result, so a thread that reads the volatile finished as
        // true also sees the final result.
        finished = true;
    }
}
