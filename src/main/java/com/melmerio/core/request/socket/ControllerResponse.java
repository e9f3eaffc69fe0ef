/*
 * Carries a status code and an optional error message for a socket exchange, and serializes them
 * in a fixed binary layout. write emits an int status, a boolean presence flag and, only when the
 * message is non-null, a modified-UTF-8 string. read consumes the same sequence, so the two must
 * change together.
 */
package com.melmerio.core.request.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ControllerResponse {

    public static final int OK_DEFAULT = 1;
    public static final int OK_INVALID_REQUEST = -99999;
    private String _errorMsg;
    private int _ok = OK_DEFAULT;
    /**
     * Not part of the binary layout: neither write nor read touches it.
     */
    private String[] _errParams = null;

    public static ControllerResponse getDefaultSuccessResponse() {
        return new ControllerResponse();
    }

    public String get_errorMsg() {
        return _errorMsg;
    }

    public String[] get_errParams() {
        return _errParams;
    }

    public int get_ok() {
        return _ok;
    }

    public void setInvalidRequest() {
        _ok = OK_INVALID_REQUEST;
    }

    public static final void write(ControllerResponse res, DataOutputStream output) throws IOException {
        output.writeInt(res.get_ok());
        output.writeBoolean(res.get_errorMsg() != null);
        if (res.get_errorMsg() != null) {
            output.writeUTF(res.get_errorMsg());
        }

    }

    public static void read(ControllerResponse res, DataInputStream input) throws IOException {
        res._ok = input.readInt();
        if (input.readBoolean()) {
            res._errorMsg = input.readUTF();
        }
    }

}
