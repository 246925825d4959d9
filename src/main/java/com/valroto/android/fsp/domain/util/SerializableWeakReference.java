/*
 * A weak reference that survives Java serialization. writeObject writes the current referent,
 * which is null if it was collected, and readObject wraps whatever it reads in a new weak
 * reference.
 */
package com.valroto.android.fsp.domain.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class SerializableWeakReference implements Serializable {

    private WeakReference internalWeakRef;

    public SerializableWeakReference(Object object) {
        this.internalWeakRef = new WeakReference(object);
    }

    public Object get() {
        return internalWeakRef.get();
    }

    /**
     * Exceptions while writing are printed and not rethrown.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            Object obj = internalWeakRef.get();
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Once deserialized, only this weak reference points to the new object, so if nothing
            // else holds it, it can be collected and get() will return null.
            this.internalWeakRef = new WeakReference(in.readObject());
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed read, get() returns null instead of the exception reaching the
            // caller.
            this.internalWeakRef = new WeakReference(null);
        }
    }
}
