package com.valvarel.psbcrxjavaretrofit.api;

/**
 * The same common headers and parameters, for the second (xhttp) host.
 */
public class PSBCBasicParamsInterceptor2 {

    public static class Builder extends PSBCBasicParamsInterceptor.Builder {
    }
}
