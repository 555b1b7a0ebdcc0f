/*
 * Returns a new GsonConverterFactory backed by a default Gson instance each time it is invoked.
 */
package ge.tvg.di

import app.di.AppContextHolder

import retrofit2.converter.gson.GsonConverterFactory

private object ConverterFactoryInitializer : () -> GsonConverterFactory {
    override fun invoke(): GsonConverterFactory = GsonConverterFactory.create()
}
