/*
 * Response model read by Gson with a message, a result code, roomStatus and a list of
 * UserRankIncreaseBean entries, each holding one user's bet_seq, critScore, lastOpreate, scores,
 * rate fields and userId. It holds no logic; callers read the list through getUserRankIncrease and
 * must allow for null when the key is absent.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

public class FiveCritTradeBean {

	/**
	 * message : 黄龙门过关
	 * resultCode : 1000
	 * roomStatus : 2
	 * userRankIncrease : [{"bet_seq":789,"critScore":80,"lastOpreate":2,"mprank":97,"scoreRate":0.08,"scores":6057920,"totalScoreRate":2.42,"userGameStatus":0,"userId":"154"}]
	 */

	private String message;
	private int resultCode;
	private int roomStatus;
	private List<UserRankIncreaseBean> userRankIncrease;

	public int getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public List<UserRankIncreaseBean> getUserRankIncrease() {
		return userRankIncrease;
	}

	public void setUserRankIncrease(List<UserRankIncreaseBean> userRankIncrease) {
		this.userRankIncrease = userRankIncrease;
	}

	/**
	 * Static nested so Gson can build entries without an outer instance. JSON keys with no
	 * matching field, such as mprank in the sample, are skipped, and fields missing from the JSON,
	 * such as mobile or kLinePoint, stay null or 0.
	 */
	public static class UserRankIncreaseBean {
		/**
		 * bet_seq : 789
		 * critScore : 80
		 * lastOpreate : 2
		 * mprank : 97
		 * scoreRate : 0.08
		 * scores : 6057920
		 * totalScoreRate : 2.42
		 * userGameStatus : 0
		 * userId : 154
		 */

		private int bet_seq;
		private int critScore;
		private int lastOpreate;
		private String mobile;
		private int scores;
		private int totalScoreRate;
		private int userGameStatus;
		private String userId;
		/**
		 * scoreRate is a float, so a value such as 0.08 is read with its fraction.
		 */
		private float scoreRate;
		private int kLinePoint;

		public float getScoreRate() {
			return scoreRate;
		}

		public void setScoreRate(float scoreRate) {
			this.scoreRate = scoreRate;
		}

		/**
		 * The lowercase k in getkLinePoint and setkLinePoint follows the field name kLinePoint
		 * exactly.
		 */
		public int getkLinePoint() {
			return kLinePoint;
		}

		public void setkLinePoint(int kLinePoint) {
			this.kLinePoint = kLinePoint;
		}

		public int getBet_seq() {
			return bet_seq;
		}

		public void setBet_seq(int bet_seq) {
			this.bet_seq = bet_seq;
		}

		public int getCritScore() {
			return critScore;
		}

		public void setCritScore(int critScore) {
			this.critScore = critScore;
		}

		public int getLastOpreate() {
			return lastOpreate;
		}

		public void setLastOpreate(int lastOpreate) {
			this.lastOpreate = lastOpreate;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public int getScores() {
			return scores;
		}

		public void setScores(int scores) {
			this.scores = scores;
		}

		public int getTotalScoreRate() {
			return totalScoreRate;
		}

		public void setTotalScoreRate(int totalScoreRate) {
			this.totalScoreRate = totalScoreRate;
		}

		public int getUserGameStatus() {
			return userGameStatus;
		}

		public void setUserGameStatus(int userGameStatus) {
			this.userGameStatus = userGameStatus;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
