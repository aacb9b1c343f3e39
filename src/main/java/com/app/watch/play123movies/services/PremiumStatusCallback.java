/*
 * Applies a premium-status response to the session. The stored flag changes only on status code
 * 200, and only when it differs from the response's isPremium. Any other status, or an error,
 * leaves the stored flag as it is.
 */
package com.app.watch.play123movies.services;

import com.app.watch.play123movies.models.BaseResponse;

class PremiumStatusCallback extends FBMService.BaseSubscriber<BaseResponse> {
    final FBMService service;

    PremiumStatusCallback(FBMService service) {
        // The qualified super call binds the inner BaseSubscriber to this service.
        service.super();
        this.service = service;
    }


    @Override
    public void onNext(BaseResponse res) {
        super.onNext(res);
        if (res.statusCode== 200) {
            if (res.isPremium) {
                if (!service.sessionManager.isPremium()) {
                    service.sessionManager.setIsPremium(true);
                }
            } else {
                if (service.sessionManager.isPremium()) {
                    service.sessionManager.setIsPremium(false);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
