/*
 * Holds an integer status and a description; toString adds both after Object's default
 * class-and-hash text.
 */
package com.talbenia.opsharedlib.model.hkbn;

public class RegisterResponse {

    public int status;
    public String desc;

    @Override
    public String toString() {
        String ret = "status:" + status + "desc: " + desc;
        return super.toString() + ret;
    }

}
