/*
 * Defines a handler node that either sits in a job's lock-free list or is the job's whole state,
 * and can remove itself from either place. As an Incomplete state it always reports active and has
 * no list of its own. job is lateinit, so it must be set before requireJob, getParent, dispose or
 * toString runs.
 */
package coroutines.jobs

import coroutines.nodes.Removed
import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class AbstractJobNode : LockFreeLinkedListNode() , Incomplete, DisposableHandle, (Throwable?) -> Unit {

    lateinit var job: Job

    open fun getParent(): ParentJob = requireJob()

    fun requireJob(): Job = job

    override fun isActive(): Boolean = true

    override val list: NodeList?
        get() = null

    /**
     * Re-reads the job's state in a loop. If the state is this node, it is swapped for DELAY_JOB.
     * If it is another node, nothing happens. If it is an Incomplete state with a list, this node
     * is unlinked from that list.
     */
    override fun dispose() {
        val parent = requireJob()
        while (true) {
            when (val state = parent.getState()) {
                !is AbstractJobNode -> {
                    if (state is Incomplete && state.list != null) {
                        // unlink this node from its list
                        while (true) {
                            val future = i()

                            if (future is Removed) {
                                val ref = future.ref
                                return
                            }
                            if (future === this) return

                            val right = future as LockFreeLinkedListNode

                            // Reuses the Removed wrapper already stored for right, or creates and
                            // stores one. It then retries the compare-and-set on this node's field
                            // for as long as that field still holds future.
                            var removed: Removed? = LockFreeLinkedListNode.k.get(right) as Removed?

                            if (removed == null) {
                                removed = Removed(right)
                                LockFreeLinkedListNode.k.lazySet(right, removed)
                            }

                            do {
                                val nextUpdater = LockFreeLinkedListNode.i
                                if (nextUpdater.compareAndSet(this, future, removed)) {
                                    right.f()
                                    return
                                }
                            } while (nextUpdater.get(this) === future)
                        }
                    }
                    return
                }
                is AbstractJobNode -> {
                    if (state !== this) return

                    do {
                        // If the swap fails because the state has changed, control returns to the
                        // outer loop, which reads the state again.
                        if (Job.STATE_UPDATER.compareAndSet(parent, state, DELAY_JOB)) return
                    } while (Job.STATE_UPDATER.get(parent) === state)
                }
            }
        }
    }

    override fun toString(): String =
        "${javaClass.simpleName}@${hexAddress(this@AbstractJobNode)}[job@${hexAddress(requireJob())}]"


    abstract fun onCancelled(cause: Throwable?)
}
