/*
 * Handles the app-config response for an ads-config request. It decodes an encoded payload when
 * one is present, stores the result as JSON in the session, and sets the stored domain
 * configuration from the same response.
 */
package com.app.watch.play123movies.services;

import session.SessionManager;

import com.app.watch.play123movies.models.AppConfig;
import com.app.watch.play123movies.models.DomainConfig;
import com.app.watch.play123movies.models.DomainInfo;

import json.Json;

/**
 * Must be built with an existing FBMService, because the base class is an inner class of that
 * service.
 */
class AdsConfigCallback extends FBMService.BaseSubscriber<AppConfig> {
    final SessionManager sessionManager;
    final FBMService service;

    AdsConfigCallback(FBMService service, SessionManager sessionManager) {
        // The qualified super call supplies the enclosing FBMService instance that the inner
        // BaseSubscriber needs.
        service.super();
        this.service = service;
        this.sessionManager = sessionManager;
    }

    @Override
    public void onNext(AppConfig config) {
        // Kept separate from config because the decoded object can replace it.
        AppConfig response = config;
        super.onNext(config);
        // A non-empty encData is decoded into a full AppConfig that replaces the response. A
        // null decode result stores nothing.
        if (response.encData != null && !response.encData.isEmpty()) {
            response = response.decodeData(AppConfig.class);
        }
        if (response != null) {
            response.isVidOnlyJugard = false;
            // The whole response is stored as JSON, and FBMService later reads it back through
            // getAds_MODEL.
            sessionManager.setAdsModel(Json.GSON.toJson(response));
            DomainConfig domainConfig = new DomainConfig();
            // Primary, secondary and tertiary entries all take the same vDomain with the flag
            // false.
            domainConfig.primary = new DomainInfo(response.vDomain, false);
            domainConfig.secondary = new DomainInfo(response.vDomain, false);
            domainConfig.tertiary = new DomainInfo(response.vDomain, false);
            domainConfig.domain = response.vDomain;
            sessionManager.setDOMAINN(domainConfig);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
