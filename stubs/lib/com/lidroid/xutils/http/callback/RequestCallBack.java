// Stand-in for xUtils' HTTP callback type (the library is not served); the app only names it.
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
}
