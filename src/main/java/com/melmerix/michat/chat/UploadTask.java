package com.melmerix.michat.chat;

import com.manager.task.core.TcpMessage;

/**
 * 文件上传实体任务类
 * 
 * 
 */
public class UploadTask extends TcpMessage {

	/** 任务Id */
	public String taskId;

	/** 上传的文件 */
	public String localPath;

	/** 上传到服务器的网路路径 */
	public String remotePath;

	/** 任务名称 */
	public String taskName;

	/** 上传状态 */
	public int taskState;

	/** 上传类型 */
	public int taskType;

}
