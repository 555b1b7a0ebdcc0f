package ge.tvg.presentation.ui.menu.adapters

private class VhTimerInitializer(private val vh: VH) : () -> ViewHolderTimer {
    override fun invoke(): ViewHolderTimer = ViewHolderTimer(vh)
}
