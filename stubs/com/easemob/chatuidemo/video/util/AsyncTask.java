/* Stand-in for the Easemob demo's own AsyncTask copy: handed on to android.os.AsyncTask. */
package com.easemob.chatuidemo.video.util;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
