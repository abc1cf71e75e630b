package com.zentelio.android.reminder;

import java.util.Vector;

/**
 * Abstract class that takes care of serializing all requests in a queue (FIFO)
 * and call the abstract {@link #dispatch(Object)} function with one
 * queue element at a time, serially.
 */
public abstract class SerialDispatcher {
	private boolean dispatching=false;
	private Vector queue=new Vector();
	public SerialDispatcher() {
	}
	/**
	 * A post made from inside dispatch() only enqueues, and the outer loop picks it up after the
	 * current call returns, which keeps the order first-in, first-out.
	 */
	public final void post(Object o) {
		queue.add(o);
		
		while(!dispatching && !queue.isEmpty()) {
			// Serialization: while an object is dispatched,
			// nested post() calls only enqueue and return
			dispatching = true;
			o = queue.get(0);
			// remove(Object) drops the first equal element, which is the head taken just before.
			queue.remove(o);
			
			// Do what-ever has to be done:
			dispatch(o);
			// If dispatch() throws, this flag stays true and later posts only enqueue.
			dispatching = false;
		}
	}
	abstract public void dispatch(Object o);
}
