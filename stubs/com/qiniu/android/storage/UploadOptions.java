// Stand-in for Qiniu's UploadOptions: the callers pass none, so it holds nothing.
package com.qiniu.android.storage;

public final class UploadOptions {
}
