/*
 * Queues ContentProviderOperations and applies them to the contacts provider as one batch on
 * flush. Callers add operations, watch getOperationCount and flush; every non-empty flush empties
 * the list, so no operation is applied twice.
 */
package com.melmerix.michat.contactssync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class BatchOperation {

	private final ContentResolver resolver;
    /**
     * Order matters: a back reference in a later operation points at the index of an earlier one
     * in this list.
     */
    ArrayList<ContentProviderOperation> operations;
    
    public BatchOperation(Context context, ContentResolver resolver) {
        this.resolver = resolver;
        operations = new ArrayList<ContentProviderOperation>();
    }
    
    public int getOperationCount() {
        return operations.size();
    }
    
    public void addOperation(ContentProviderOperation operation) {
    	operations.add(operation);
    }
    
    public void flush() {
    	
    	// An empty list skips the provider call.
    	if(operations.size() == 0) return;
    	
    	try {
			resolver.applyBatch(ContactsContract.AUTHORITY,
					operations);
		} catch (OperationApplicationException e) {
		} catch (RemoteException e) {
		}
    	
    	// The list is cleared whether or not applyBatch threw, so a failed batch is discarded, not
    	// retried.
    	operations.clear();
    }
}
