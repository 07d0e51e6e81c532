/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.branebex.mall.keeper.bean;

import java.io.Serializable;

public class KeeperFunctionBean implements Serializable {
}
