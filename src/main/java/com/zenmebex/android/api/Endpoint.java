/*
 * Wraps one Apache HttpClient and sends GET, POST and PUT requests to URIs the caller builds.
 * Every request asks for JSON and, when a token is set, carries it as "Token <value>" in
 * Authorization. POST and PUT stream their body from a ContentProducer, labelled as JSON. The
 * caller gets the raw response and releases its entity, as ResourceDependency.download does.
 */
package com.zenmebex.android.api;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.ContentProducer;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The gathering's API server. Requests carry the access token, when the settings hold one.
 */
public class Endpoint {
	final String accessToken;
	/**
	 * Plain HTTP only: the platform's legacy org.apache.http.conn.ssl classes shadow the client's,
	 * so its SSLConnectionSocketFactory (which HttpClients.createDefault() builds) fails to load.
	 * An https URL fails as an IOException (UnsupportedSchemeException). No connection is reused:
	 * a response that its caller releases unread (consumeContent) would spoil the next request.
	 */
	final HttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build()))
			.setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE)
			.build();

	public Endpoint(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isAuthenticated() {
		// Null and the empty string both count as no token, so settings without one send no
		// Authorization header.
		return accessToken != null && accessToken.length() > 0;
	}

	public HttpResponse get(URI uri) throws IOException {
		return execute(new HttpGet(uri));
	}

	public HttpResponse post(URI uri, ContentProducer producer) throws IOException {
		return send(new HttpPost(uri), producer);
	}

	public HttpResponse put(URI uri, ContentProducer producer) throws IOException {
		return send(new HttpPut(uri), producer);
	}

	HttpResponse send(HttpEntityEnclosingRequestBase request, ContentProducer producer) throws IOException {
		// EntityTemplate calls the producer only when the request is written, so the body is never
		// built in advance.
		EntityTemplate entity = new EntityTemplate(producer);
		entity.setContentType(ContentType.APPLICATION_JSON.toString());
		request.setEntity(entity);
		return execute(request);
	}

	HttpResponse execute(HttpUriRequest request) throws IOException {
		// setHeader replaces rather than adds, so any Accept header the caller set is overwritten.
		request.setHeader("Accept", "application/json");
		if (isAuthenticated()) {
			request.setHeader("Authorization", "Token " + accessToken);
		}
		// A connection failure throws IOException; any status, even an error one, returns normally
		// for the caller to check.
		return client.execute(request);
	}

	/**
	 * The server took the record and answers it back: 201 Created to a post, 200 OK to a put.
	 */
	public static boolean wasCreated(HttpResponse response) {
		int status = response.getStatusLine().getStatusCode();
		// A caller therefore cannot tell a post from a put by the status; any other code, 204
		// included, counts as not created.
		return status == HttpStatus.SC_CREATED || status == HttpStatus.SC_OK;
	}
}
