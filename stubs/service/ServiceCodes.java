// Stand-in for Play services' call codes: the transaction code of the service call.
package service;

public final class ServiceCodes {
    public static final int value = 1;
}
