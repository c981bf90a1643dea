// Stand-in for AndroidEventBus (the library is not served): hands each posted event, on the main
// thread, to the registered objects' @Subscriber methods whose one parameter takes it.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
	private static EventBus instance = new EventBus();
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return instance;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					post(event);
				}
			});
			return;
		}
		for (Object s : subscribers) {
			for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
							&& m.getParameterTypes()[0].isInstance(event)) {
						try {
							m.setAccessible(true);
							m.invoke(s, event);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}
}
