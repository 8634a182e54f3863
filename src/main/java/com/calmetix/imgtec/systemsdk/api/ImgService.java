/*
 * Abstract contract only: subclasses supply binding, release, untyped listener registration and a
 * session-list request.
 */
package com.calmetix.imgtec.systemsdk.api;

/**
 * Base of the SDK clients: each binds its service, keeps its listeners and releases the binding.
 */
public abstract class ImgService {

	public abstract void initService();

	public abstract void releaseService();

	public abstract void addListener(Object l);

	public abstract void removeListener(Object l);

	public abstract void getSessionList();
}
