package com.britenix.lafaso.returngoods.model.request;

import com.synerel.sdk.returngoods.model.request.CommitReturnParam;

/**
 * The base return request plus the chosen bank. PelneRiaReturnController fills it.
 */
public class PelneRiaCommitReturnParam extends CommitReturnParam {
    //银行id
    public String bankId;
}
