package com.rallevo.leintegration.Bussiness.been;

/**
 * 行情列表（ExchQueryHQList）：与 ChildBeen 同一结构，行情行为 ChildBeen.ExchQueryHQListResponseBean
 */
public class PrimaryChildBeen extends ChildBeen {
}
