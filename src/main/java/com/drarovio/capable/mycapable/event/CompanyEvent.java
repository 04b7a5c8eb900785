package com.drarovio.capable.mycapable.event;

/**
 * 公司Bus类
 */

public class CompanyEvent{
}
