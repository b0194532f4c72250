/*
 * Conversion helpers, and a way to run a task on an Android Handler's thread, either posted
 * without waiting or with the caller blocked until the task has run.
 */
package com.milerel.kclientlibv40;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class CUtil
{
    /**
     * The int that text holds, or 0 when it holds none.
     */
    static int StringToInt(String text)
    {
        try
        {
            // Null, "12a" and out-of-range text such as "3000000000" all make parseInt throw
            // NumberFormatException, so each gives 0.
            return Integer.parseInt(text);
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }

    static String intToString(int value)
    {
        return Integer.toString(value);
    }

    /**
     * Posts task to handler. With wait true it returns only after task has run. Called on
     * handler's own thread, it runs task there at once, as a post would wait for itself.
     */
    static void runOnHandler(boolean wait, Handler handler, final UiTask task)
    {
        if(handler.getLooper().isCurrentThread())
        {
            task.run();
            return;
        }

        if(!wait)
        {
            handler.post(task);
            return;
        }

        // Counted down in finally, so a task that throws still releases the waiting caller.
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    task.run();
                }
                finally
                {
                    done.countDown();
                }
            }
        });

        // An interrupt doesn't cut the wait short, which could let the caller go on before task
        // ran; it is recorded and set again afterwards.
        boolean interrupted = false;
        while(true)
        {
            try
            {
                done.await();
                break;
            }
            catch(InterruptedException e)
            {
                interrupted = true;
            }
        }

        if(interrupted)
            Thread.currentThread().interrupt();
    }
}
