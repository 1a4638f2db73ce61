package cn.bd.magicbox.app.load;

import java.io.Serializable;

/**
 * 栏目附带的数据条目（ChannelItem.datas 的元素类型）
 */
public class DatabaseItem implements Serializable {
}
