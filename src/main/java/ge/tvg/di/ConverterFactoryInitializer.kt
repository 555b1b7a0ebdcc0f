package ge.tvg.di

import converter.ConverterFactory

private object ConverterFactoryInitializer : () -> ConverterFactory {
    override fun invoke(): ConverterFactory = ConverterFactory.create()
}
