package com.melririx.learnhanzi.model.json;

/**
 * 交卷接口的返回：只有 errno/errmsg。
 */
public class SumitPaperResonseJsonModel extends BaseJsonModel {
}
