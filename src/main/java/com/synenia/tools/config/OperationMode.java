package com.synenia.tools.config;

/**
 * @Description 配置运行模式{
 *  <ul>
 *  <li>SINGLE:单节点</li>
 *  <li>CLUSTER:分布式</li>
 *  </ul>
 * }
 */
public enum OperationMode {
	
	/**
	 * Declaration order fixes ordinal(): CLUSTER is 0, SINGLE is 1.
	 */
	CLUSTER,
	
	SINGLE,
	
}
