/*
 * Response model read by Gson with a commission, a critScore, a message, a result code and a
 * scoreRank list of ScoreRankBean entries, one per user with bet_seq, critScore, lastOpreate,
 * mobile, rate and score fields and a userId. Only getters and setters; no field is computed or
 * checked.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

public class FiveEndGameBean {

	/**
	 * commission : 5
	 * critScore : 850
	 * message : 获取结束游戏成功
	 * resultCode : 1000
	 * scoreRank : [{"bet_seq":4,"critScore":20,"lastOpreate":3,"mprank":97,"scoreRate":20,"scores":1570000,"totalScoreRate":20,"userGameStatus":1,"userId":"263"}]
	 */

	private int commission;
	private int critScore;
	private String message;
	private int resultCode;
	/**
	 * Stays null if the response has no scoreRank key, so callers check before iterating; entries
	 * keep the order of the JSON array.
	 */
	private List<ScoreRankBean> scoreRank;

	public int getCommission() {
		return commission;
	}

	public void setCommission(int commission) {
		this.commission = commission;
	}

	public int getCritScore() {
		return critScore;
	}

	public void setCritScore(int critScore) {
		this.critScore = critScore;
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

	public List<ScoreRankBean> getScoreRank() {
		return scoreRank;
	}

	public void setScoreRank(List<ScoreRankBean> scoreRank) {
		this.scoreRank = scoreRank;
	}

	/**
	 * Static nested so Gson can create entries directly. Sample keys with no field here, such as
	 * mprank, are skipped, and mobile stays null when absent.
	 */
	public static class ScoreRankBean {
		/**
		 * bet_seq : 4
		 * critScore : 20
		 * lastOpreate : 3
		 * mprank : 97
		 * scoreRate : 20
		 * scores : 1570000
		 * totalScoreRate : 20
		 * userGameStatus : 1
		 * userId : 263
		 */

		private int bet_seq;
		private int critScore;
		private int lastOpreate;
		private String mobile;
		/**
		 * UserRankIncreaseBean keeps scoreRate as a float, while this class stores it as an int,
		 * so values copied between the two rank types lose any fraction.
		 */
		private int scoreRate;
		private int scores;
		private int totalScoreRate;
		private int userGameStatus;
		/**
		 * userId is a String, matching the quoted value in the sample.
		 */
		private String userId;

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

		public int getScoreRate() {
			return scoreRate;
		}

		public void setScoreRate(int scoreRate) {
			this.scoreRate = scoreRate;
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
