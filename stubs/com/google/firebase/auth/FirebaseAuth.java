/* Stand-in for Firebase authentication: signs in with a phone credential whose code matches the one sent. */
package com.google.firebase.auth;

import unnamed.AuthTask;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public AuthTask<Object> signInWithCredential(PhoneAuthCredential credential) {
        String sent;
        synchronized (PhoneAuthProvider.codes) {
            sent = PhoneAuthProvider.codes.get(credential.verificationId);
        }
        if (sent == null) {
            return new AuthTask<Object>(false, new IllegalStateException("Unknown verification"));
        }
        return new AuthTask<Object>(sent.equals(credential.code), null);
    }
}
