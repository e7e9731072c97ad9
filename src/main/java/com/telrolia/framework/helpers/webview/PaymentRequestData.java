/*
 * Immutable holder for the six values of a payment request, each set once in the constructor and
 * read through getters; the URL_PARAM_ constants give the query-parameter name for each field.
 */
package com.telrolia.framework.helpers.webview;

public class PaymentRequestData {
	/**
	 * Each constant names the query parameter for the field with the same meaning, e.g.
	 * game_user_id for gameUserId.
	 */
	public static final String URL_PARAM_AMOUNT = "amount";
	public static final String URL_PARAM_DOMAIN = "domain";
	public static final String URL_PARAM_GAME_ID = "game_id";
	public static final String URL_PARAM_GAME_USER_ID = "game_user_id";
	public static final String URL_PARAM_PAYMENT_ID = "payment_id";
	public static final String URL_PARAM_DESCRIPTION = "description";

	private String amount;
	private String domain;
	private String gameId;
	private String gameUserId;
	private String paymentId;
	private String description;

	public PaymentRequestData(String amount, String domain, String gameId, String gameUserId, String paymentId,
			String description) {
		super();
		this.amount = amount;
		this.domain = domain;
		this.gameId = gameId;
		this.gameUserId = gameUserId;
		this.paymentId = paymentId;
		this.description = description;
	}

	public String getAmount() {
		return amount;
	}

	public String getDomain() {
		return domain;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getDescription() {
		return description;
	}

}
