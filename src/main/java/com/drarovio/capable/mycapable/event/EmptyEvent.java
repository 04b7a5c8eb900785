package com.drarovio.capable.mycapable.event;

/**
 * @description EventBus 空数据传递类
 */
public class EmptyEvent {
}
