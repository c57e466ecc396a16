package com.gartelix.library.support;

/**
 * 多类型 item 支持
 */
public interface MultiItemTypeSupport<T> {
  /**
   * 根据数据源 position 获取条目类型
   */
  int getItemViewType(int position, T item);

  /**
   * 获取条目布局文件
   */
  int getLayoutId(int itemType);
}
