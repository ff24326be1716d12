/*
 * Checked exception type, created with or without a detail message.
 */
package cn.dalvotix.libbase.network;

public class ResponseNullException extends Exception {
    public ResponseNullException(){
        super();
    }
    public ResponseNullException(String message){
        super(message);
    }
}
