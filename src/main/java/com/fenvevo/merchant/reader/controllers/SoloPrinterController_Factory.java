/*
 * Builds SoloPrinterController objects from three held a_2 sources: a
 * GetIsSoloPrinterConnectedUseCase, a PrintWithSoloPrinterUseCase and a ConfigProvider. get reads
 * all three once per call and passes them to newInstance in that order, which is the constructor's
 * parameter order, so each get returns a new controller. create wraps the three sources, and
 * newInstance takes already built values.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase;

import va.a_2;

public final class SoloPrinterController_Factory implements a_2<SoloPrinterController> {
    private final a_2<GetIsSoloPrinterConnectedUseCase> getIsSoloPrinterConnectedUseCaseProvider;
    private final a_2<PrintWithSoloPrinterUseCase> printWithSoloPrinterUseCaseProvider;
    /**
     * Despite the name, this holds the a_2 source for ConfigProvider, not a ConfigProvider itself;
     * get calls its get to obtain the value.
     */
    private final a_2<ConfigProvider> configProvider;

    public SoloPrinterController_Factory(
            a_2<GetIsSoloPrinterConnectedUseCase> getIsSoloPrinterConnectedUseCaseProvider,
            a_2<PrintWithSoloPrinterUseCase> printWithSoloPrinterUseCaseProvider,
            a_2<ConfigProvider> configProvider
    ) {
        this.getIsSoloPrinterConnectedUseCaseProvider = getIsSoloPrinterConnectedUseCaseProvider;
        this.printWithSoloPrinterUseCaseProvider = printWithSoloPrinterUseCaseProvider;
        this.configProvider = configProvider;
    }

    @Override
    public SoloPrinterController get() {
        // Values are fetched left to right, connection check, print use case, then config; if any
        // get throws, the later sources are not read and no controller is made.
        return newInstance(this.getIsSoloPrinterConnectedUseCaseProvider.get(), this.printWithSoloPrinterUseCaseProvider.get(), this.configProvider.get());
    }

    public static SoloPrinterController_Factory create(
            a_2<GetIsSoloPrinterConnectedUseCase> getIsSoloPrinterConnectedUseCaseProvider,
            a_2<PrintWithSoloPrinterUseCase> printWithSoloPrinterUseCaseProvider,
            a_2<ConfigProvider> configProvider
    ) {
        return new SoloPrinterController_Factory(getIsSoloPrinterConnectedUseCaseProvider, printWithSoloPrinterUseCaseProvider, configProvider);
    }

    /**
     * Argument order must stay aligned with SoloPrinterController's constructor, since two of the
     * three parameters are use cases that are easy to swap by mistake.
     */
    public static SoloPrinterController newInstance(
            GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase,
            PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase,
            ConfigProvider configProvider
    ) {
        return new SoloPrinterController(getIsSoloPrinterConnectedUseCase, printWithSoloPrinterUseCase, configProvider);
    }
}
