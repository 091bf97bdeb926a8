package com.lorroren.tiancai.model;

/**
 * 发现-微帮-需要帮助-历史记录-提供帮助
 *
 */
public class MicroPowerHistoryItem {

}
