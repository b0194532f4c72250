package com.milerel.kclientlibv40;

/**
 * Work that CUtil.runOnHandler runs on a handler's thread.
 */
interface UiTask extends Runnable
{
}
