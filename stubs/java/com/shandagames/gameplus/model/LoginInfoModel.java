/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the signed-in user
 * (game server user id and ticket) kept by GamePlus.setLoginInfo.
 */
package com.shandagames.gameplus.model;

public class LoginInfoModel {
	private String userid;
	private String ticket;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
