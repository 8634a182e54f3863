// Stand-in for com.imgtec.flow.FlowCustomException, the error that the maker's Flow server client
// raises for a request the server refuses; its message is shown to the user.
package com.imgtec.flow;

public class FlowCustomException extends Exception {

	public FlowCustomException(String message) {
		super(message);
	}
}
