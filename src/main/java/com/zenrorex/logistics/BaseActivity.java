/*
 * Gives each BaseActivity object its own ErroDialog, created on construction.
 */
package com.zenrorex.logistics;

import com.zenrorex.logistics.api.ErroDialog;

public class BaseActivity {


    ErroDialog erroDialog=new ErroDialog();
}
