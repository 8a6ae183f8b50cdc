package com.solvovex.util;

/**该接口主要实现了将字符串分解成基本单位的细分
 */
public interface StringSplit {
    /**获取下一个基本单位
     * @return 下一个基本单位，如果为空则表示已到结尾
     */
    String getNext();
}
